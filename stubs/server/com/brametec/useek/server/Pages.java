package com.brametec.useek.server;

// Part of the stand-in for the app's backend (see UseekServer): the web pages the app opens in a
// WebView, as plain HTML.

import static com.brametec.useek.server.Store.d;
import static com.brametec.useek.server.Store.s;

import java.util.Map;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.server.UseekServer.Req;

class Pages {

	/** The page at path, or null. */
	static String page(Store store, String path, Req r) {
		Map<String, Object> me = r.me;
		if (path.isEmpty()) {
			return html("友赏", "<p>发布悬赏，找人帮忙；揭榜做事，赚取赏金。</p>");
		} else if (path.equals(ApiUrls.PAGE_AGREEMENT)) {
			return html("用户协议", "<p>使用友赏即表示你同意遵守本协议：发布真实的悬赏，按约定完成和支付，不发布违法内容。</p>");
		} else if (path.equals(ApiUrls.PAGE_GUIDE)) {
			return html("新手指南", "<ol><li>发布悬赏：写下需求，设置U钻或现金赏金。</li><li>揭榜：看到能做的悬赏就揭榜。</li>"
					+ "<li>选榜：发布者从揭榜人中选定一位。</li><li>完成：揭榜人完成后，发布者采纳并支付赏金。</li></ol>");
		} else if (path.equals(ApiUrls.PAGE_WALLET) || path.equals(ApiUrls.PAGE_SHOP)) {
			if (me == null) {
				return html("我的钱包", "<p>请先登录</p>");
			}
			String title = path.equals(ApiUrls.PAGE_WALLET) ? "我的钱包" : "U钻商城";
			String body = "<p>余额：¥ " + Store.num(d(me, "cash")) + "</p><p>U钻：" + Store.num(d(me, "coin")) + "</p>";
			if (path.equals(ApiUrls.PAGE_SHOP)) {
				// The shop hands its share content to the app's bridge (url|picture|title|summary).
				body += "<script>window.duiba_app && duiba_app.shareInfo('" + r.base + "|"
						+ Store.url(r.base, Store.SEED_IMAGE) + "|友赏U钻商城|做任务赚U钻，来商城兑换礼品');</script>";
			}
			return html(title, body);
		} else if (path.equals(ApiUrls.PAGE_EPAY)) {
			return epay(store, r);
		} else if (path.equals(ApiUrls.PAGE_TASK)) {
			Map<String, Object> t = store.tasks.get(r.p("task_id"));
			if (t == null) {
				return html("悬赏", "<p>悬赏不存在</p>");
			}
			return html("悬赏", "<p>" + escape(s(store.users.get(s(t, "uid")), "username")) + "：</p><p>"
					+ escape(s(t, "content")) + "</p><p>" + escape(s(t, "location")) + "</p>");
		} else if (path.equals(ApiUrls.PAGE_GROUP)) {
			return html("友赏圈", "<p>邀请你加入友赏圈 " + escape(r.p("group_id")) + "，下载友赏后加入。</p>");
		} else if (path.equals(ApiUrls.PAGE_WEIBO)) {
			return html("友赏微博", "<p>关注友赏官方微博，获取最新活动。</p>");
		}
		return null;
	}

	/** Paying for an agreed take: links the app catches (useek://pay?...) carry fee and payment. */
	private static String epay(Store store, Req r) {
		String fee = "0";
		for (Map<String, Object> receive : store.receives) {
			if (r.p("receive_id").equals(receive.get("id"))) {
				fee = String.valueOf(Store.num(d(receive, "cash")));
			}
		}
		String link = "useek://pay?task_id=" + escape(r.p("task_id")) + "&amp;receive_id=" + escape(r.p("receive_id"))
				+ "&amp;fee=" + fee;
		if (fee.equals("0")) {
			return html("支付", "<p>无需支付</p><p><a href=\"" + link + "&amp;payment=none\">确定</a></p>");
		}
		return html("支付", "<p>支付金额：¥ " + fee + "</p><p><a href=\"" + link + "&amp;payment=alipay\">支付宝支付</a></p>"
				+ "<p><a href=\"" + link + "&amp;payment=wxpay\">微信支付</a></p>");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
