package com.brametec.useek.server;

// Part of the stand-in for the app's backend (see UseekServer): services ("服务") with their
// categories, likes, comments, headline, closing and search; their orders with payment, states and
// refunds; rates and the seller's replies. An order is paid from the buyer's wallet; a rest paid
// through Alipay or WeChat needs a paid bill, which the billing stand-ins never make.

import static com.brametec.useek.server.Store.d;
import static com.brametec.useek.server.Store.map;
import static com.brametec.useek.server.Store.now;
import static com.brametec.useek.server.Store.num;
import static com.brametec.useek.server.Store.s;
import static com.brametec.useek.server.UseekServer.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.server.UseekServer.Fail;
import com.brametec.useek.server.UseekServer.Handler;
import com.brametec.useek.server.UseekServer.Req;

class Skills {

	/** The service categories; a category lists the services that name it in their title or text. */
	static final String[] TYPES = { "摄影", "家教", "跑腿", "维修", "美食", "运动" };
	static final long DAY = 86400;
	/** Days a buyer's delay adds to the time left to confirm the service. */
	static final int DELAY_DAYS = 3;

	private final Store store;
	final Map<String, Map<String, Object>> skills = new LinkedHashMap<String, Map<String, Object>>();
	final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
	final Map<String, Map<String, Object>> rates = new LinkedHashMap<String, Map<String, Object>>();

	Skills(Store store) {
		this.store = store;
	}

	void routes(Map<String, Handler> r) {
		r.put(ApiUrls.SKILL_TYPES, this::types);
		r.put(ApiUrls.SKILL_LIST, this::list);
		r.put(ApiUrls.SEARCH_SKILL, this::search);
		r.put(ApiUrls.SKILL_DETAIL, this::detail);
		r.put(ApiUrls.SKILL_COMMENT_LIST, this::comments);
		r.put(ApiUrls.SKILL_COMMENT_INSERT, this::addComment);
		r.put(ApiUrls.SKILL_LIKE, this::like);
		r.put(ApiUrls.SKILL_LIKE_LIST, this::likers);
		r.put(ApiUrls.SKILL_HEADLINE, this::headline);
		r.put(ApiUrls.SKILL_CLOSE, this::close);
		r.put(ApiUrls.SKILL_OPEN, this::open);
		r.put(ApiUrls.SKILL_INSERT, this::insert);
		r.put(ApiUrls.SKILL_UPDATE, this::update);
		r.put(ApiUrls.ORDER_INSERT, this::book);
		r.put(ApiUrls.ORDER_DETAIL, this::orderDetail);
		r.put(ApiUrls.ORDER_LIST, this::myOrders);
		r.put(ApiUrls.ORDER_COMPLETE_LIST, this::finishedOrders);
		r.put(ApiUrls.ORDER_PAY, this::pay);
		r.put(ApiUrls.ORDER_CONFIRM, this::accept);
		r.put(ApiUrls.ORDER_REFUSE, this::refuse);
		r.put(ApiUrls.ORDER_CANCEL, this::cancel);
		r.put(ApiUrls.ORDER_DELAY, this::delay);
		r.put(ApiUrls.ORDER_FINISH, this::finish);
		r.put(ApiUrls.ORDER_ASK_REFUND, this::askRefund);
		r.put(ApiUrls.ORDER_AGREE_REFUND, this::agreeRefund);
		r.put(ApiUrls.ORDER_REFUSE_REFUND, this::refuseRefund);
		r.put(ApiUrls.ORDER_SUIT, this::suit);
		r.put(ApiUrls.RATE_INSERT, this::rate);
		r.put(ApiUrls.RATE_INDEX, this::rateIndex);
		r.put(ApiUrls.RATE_REPLY, this::reply);
		r.put(ApiUrls.RATE_LIST, this::rateList);
	}

	// ---- plain helpers ----

	static int n(Map<?, ?> m, String key) {
		try {
			return (int) Double.parseDouble(String.valueOf(m.get(key)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String later(long days) {
		return String.valueOf(System.currentTimeMillis() / 1000L + days * DAY);
	}

	/** A page of a newest-first list: the rows after the id start (0: from the top), limit of them (0: all). */
	static Map<String, Object> page(List<Map<String, Object>> rows, int start, int limit) {
		List<Object> items = new ArrayList<Object>();
		boolean more = false;
		for (Map<String, Object> row : rows) {
			if (start > 0 && n(row, "id") >= start) {
				continue;
			}
			if (limit > 0 && items.size() == limit) {
				more = true;
				break;
			}
			items.add(row);
		}
		return map("next", more ? 1 : 0, "count", rows.size(), "items", items);
	}

	static <T> List<T> newestFirst(Iterable<T> rows) {
		List<T> list = new ArrayList<T>();
		for (T row : rows) {
			list.add(0, row);
		}
		return list;
	}

	// ---- services ----

	Map<String, Object> skill(String id) throws Fail {
		Map<String, Object> k = skills.get(id);
		if (k == null) {
			throw new Fail(1050, "服务不存在");
		}
		return k;
	}

	@SuppressWarnings("unchecked")
	static Set<String> likes(Map<String, Object> k) {
		return (Set<String>) k.get("likes");
	}

	private Map<String, Object> own(Req r) throws Fail {
		Map<String, Object> k = skill(r.p("id"));
		if (!s(k, "uid").equals(s(r.me(), "uid"))) {
			throw new Fail(1051, "不是你的服务");
		}
		return k;
	}

	/** S: a service as the lists and the detail show it. */
	Map<String, Object> skill(Map<String, Object> k, Map<String, Object> viewer, String base) {
		List<Object> photos = new ArrayList<Object>();
		for (Object o : (List<?>) k.get("photo")) {
			Map<?, ?> p = (Map<?, ?>) o;
			photos.add(map("name", p.get("name"), "path", Store.url(base, String.valueOf(p.get("name"))), "md5",
					p.get("md5"), "width", n(p, "width"), "height", n(p, "height")));
		}
		int commentCount = 0;
		for (Map<String, Object> c : comments) {
			commentCount += s(k, "id").equals(c.get("skill_id")) ? 1 : 0;
		}
		Map<String, Object> m = map("id", s(k, "id"), "uid", s(k, "uid"), "user",
				store.user(store.users.get(s(k, "uid")), viewer, base), "title", s(k, "title"), "content",
				s(k, "content"), "price", s(k, "price"), "price_unit", s(k, "price_unit"), "location", s(k, "location"),
				"address", s(k, "address"), "latitude", s(k, "latitude"), "longitude", s(k, "longitude"), "photo",
				photos, "status", k.get("status"), "period", 0, "has_headline",
				Store.today().equals(k.get("headline")) ? 1 : 0, "like_nums", String.valueOf(likes(k).size()), "is_like",
				viewer != null && likes(k).contains(s(viewer, "uid")) ? 1 : 0, "score_star", d(k, "score_star"),
				"rate_nums", num(d(k, "rate_nums")), "finish_order_nums", num(d(k, "finish_order_nums")),
				"comment_nums", commentCount, "created", s(k, "created"), "updated", s(k, "updated"));
		if (k.get("audio") != null) {
			m.put("audio", k.get("audio"));
		}
		return m;
	}

	Map<String, Object> types(Req r) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < TYPES.length; i++) {
			items.add(map("id", String.valueOf(i + 1), "created", "0", "name", TYPES[i], "icon",
					Store.url(r.base, Store.SEED_IMAGE), "sort", String.valueOf(i), "status", "1"));
		}
		return ok(items);
	}

	/**
	 * Open services, newest first: of a category (cate_id), or of a user (user_id; the user's own
	 * list also shows the closed ones).
	 */
	Map<String, Object> list(Req r) {
		int type = r.i("cate_id");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> k : newestFirst(skills.values())) {
			boolean mine = r.me != null && s(r.me, "uid").equals(s(k, "uid"));
			if ((r.has("user_id") && !r.p("user_id").equals(s(k, "uid"))) || ((Integer) k.get("status") != 1 && !mine)
					|| (type > 0 && type <= TYPES.length && !(s(k, "title") + s(k, "content")).contains(TYPES[type - 1]))) {
				continue;
			}
			rows.add(skill(k, r.me, r.base));
		}
		Map<String, Object> data = page(rows, r.i("start"), r.i("limit"));
		data.put("banner", new ArrayList<Object>());
		data.put("icon", new ArrayList<Object>());
		return ok(data);
	}

	Map<String, Object> search(Req r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> k : newestFirst(skills.values())) {
			if ((Integer) k.get("status") == 1 && (s(k, "title") + " " + s(k, "content")).contains(r.p("kw"))) {
				rows.add(skill(k, r.me, r.base));
			}
		}
		return ok(page(rows, r.i("start"), r.i("limit")));
	}

	Map<String, Object> detail(Req r) throws Fail {
		Map<String, Object> k = skill(r.p("id"));
		Map<String, Object> m = skill(k, r.me, r.base);
		m.put("comment", store.commentPage(comments, "skill_id", s(k, "id"), 0, 20, r.base));
		return ok(m);
	}

	Map<String, Object> insert(Req r) throws Fail {
		String id = store.id("skill");
		Map<String, Object> k = map("id", id, "uid", s(r.me(), "uid"), "title", r.p("title"), "status", 1, "headline",
				"", "likes", new HashSet<String>(), "photo", new ArrayList<Object>(), "created", now());
		fill(k, r);
		skills.put(id, k);
		return ok(skill(k, r.me, r.base));
	}

	/** The title stays as published. */
	Map<String, Object> update(Req r) throws Fail {
		Map<String, Object> k = own(r);
		fill(k, r);
		return ok(skill(k, r.me, r.base));
	}

	private void fill(Map<String, Object> k, Req r) {
		for (String key : new String[] { "content", "price", "price_unit", "location", "address", "latitude",
				"longitude" }) {
			if (r.has(key)) {
				k.put(key, r.p(key));
			}
		}
		if (r.has("photo") && UseekServer.jsonList(r.p("photo")) != null) {
			k.put("photo", UseekServer.jsonList(r.p("photo")));
		}
		if (r.has("audio")) {
			k.put("audio", UseekServer.GSON.fromJson(r.p("audio"), Object.class));
		}
		k.put("updated", now());
	}

	Map<String, Object> like(Req r) throws Fail {
		Map<String, Object> k = skill(r.p("skill_id"));
		likes(k).add(s(r.me(), "uid"));
		return ok(map("like_nums", String.valueOf(likes(k).size())));
	}

	Map<String, Object> likers(Req r) throws Fail {
		List<Object> users = new ArrayList<Object>();
		for (String uid : likes(skill(r.p("skill_id")))) {
			users.add(store.user(store.users.get(uid), r.me, r.base));
		}
		return ok(users);
	}

	Map<String, Object> headline(Req r) throws Fail {
		own(r).put("headline", Store.today());
		return ok(null);
	}

	Map<String, Object> close(Req r) throws Fail {
		own(r).put("status", -1);
		return ok(null);
	}

	Map<String, Object> open(Req r) throws Fail {
		own(r).put("status", 1);
		return ok(null);
	}

	// ---- comments ----

	Map<String, Object> comments(Req r) throws Fail {
		return ok(store.commentPage(comments, "skill_id", s(skill(r.p("skill_id")), "id"), r.i("start"), r.i("limit"),
				r.base));
	}

	/** A comment, or a reply (parent_id, comment_id, at_uid); answers it with the new count. */
	Map<String, Object> addComment(Req r) throws Fail {
		Map<String, Object> k = skill(r.p("skill_id"));
		Map<String, Object> c = map("id", store.id("skill_comment"), "skill_id", s(k, "id"), "uid", s(r.me(), "uid"),
				"parent_id", r.has("parent_id") ? r.p("parent_id") : "0", "comment_id", r.p("comment_id"), "at_uid",
				r.p("at_uid"), "content", r.p("content"), "status", "1", "created", now());
		comments.add(c);
		Map<String, Object> made = store.comment(c, comments, r.base);
		int count = (Integer) store.commentPage(comments, "skill_id", s(k, "id"), 0, 0, r.base).get("count");
		made.put("count", count);
		return ok(map("all", 0, "count", count, "next", 0, "items", Arrays.asList(made)));
	}

	// ---- orders ----

	/** The order of the request's id where the caller is its buyer ("uid") or seller ("skill_uid"). */
	private Map<String, Object> order(Req r, String key, String role) throws Fail {
		Map<String, Object> o = orders.get(r.p(key));
		if (o == null || !s(o, role).equals(s(r.me(), "uid"))) {
			throw new Fail(1054, "订单不存在");
		}
		return o;
	}

	private static void expect(Map<String, Object> o, int period, int payPeriod) throws Fail {
		if ((Integer) o.get("period") != period || (Integer) o.get("pay_period") != payPeriod) {
			throw new Fail(1057, "订单状态已改变");
		}
	}

	/** What the buyer paid goes back to the buyer's wallet. */
	private void refund(Map<String, Object> o) {
		if ((Integer) o.get("pay_period") > 0) {
			Store.add(store.users.get(s(o, "uid")), "cash", d(o, "fee"));
		}
	}

	/** O: an order as its buyer or seller sees it; user is the other party, user_cash the viewer's wallet. */
	Map<String, Object> order(Map<String, Object> o, Map<String, Object> viewer, String base) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(o);
		boolean seller = s(viewer, "uid").equals(s(o, "skill_uid"));
		m.put("user", store.user(store.users.get(s(o, seller ? "uid" : "skill_uid")), viewer, base));
		m.put("skill_info", skill(skills.get(s(o, "skill_id")), viewer, base));
		m.put("fee", String.valueOf(num(d(o, "fee"))));
		m.put("user_cash", String.valueOf(num(d(viewer, "cash"))));
		return m;
	}

	/** Books a service: unpaid, with a day to pay. */
	Map<String, Object> book(Req r) throws Fail {
		Map<String, Object> me = r.me(), k = skill(r.p("skill_id"));
		if ((Integer) k.get("status") != 1 || s(k, "uid").equals(s(me, "uid"))) {
			throw new Fail(1052, "不能预约这个服务");
		}
		int nums = Math.max(1, r.i("skill_nums"));
		String id = store.id("order");
		Map<String, Object> o = map("id", id, "order_num", "S" + now() + id, "uid", s(me, "uid"), "skill_id", s(k, "id"),
				"skill_uid", s(k, "uid"), "username", r.p("username"), "mobile", r.p("mobile"), "message",
				r.p("message"), "skill_nums", nums, "fee", Double.parseDouble(s(k, "price")) * nums, "location",
				r.p("location"), "address", r.p("address"), "latitude", r.p("latitude"), "longitude", r.p("longitude"),
				"period", 0, "pay_period", 0, "deadline", later(1), "buyer_rate_id", 0, "seller_rate_id", 0,
				"created", now());
		orders.put(id, o);
		return ok(order(o, me, r.base));
	}

	Map<String, Object> orderDetail(Req r) throws Fail {
		Map<String, Object> o = orders.get(r.p("id"));
		if (o == null || !(s(o, "uid").equals(s(r.me(), "uid")) || s(o, "skill_uid").equals(s(r.me(), "uid")))) {
			throw new Fail(1054, "订单不存在");
		}
		return ok(order(o, r.me, r.base));
	}

	/**
	 * My orders as seller (deal_type 1) or buyer, newest first, in a state: status is the period,
	 * 100 all, 101 a refund asked or refused.
	 */
	Map<String, Object> myOrders(Req r) throws Fail {
		String role = r.i("deal_type") == 1 ? "skill_uid" : "uid";
		int status = r.i("status");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : newestFirst(orders.values())) {
			int pay = (Integer) o.get("pay_period");
			if (s(o, role).equals(s(r.me(), "uid")) && (status == 100 || (status == 101 ? pay == 2 || pay == 3
					: (Integer) o.get("period") == status))) {
				rows.add(order(o, r.me, r.base));
			}
		}
		return ok(page(rows, r.i("start"), r.i("limit")));
	}

	/** The finished orders of a service: who bought, how many. */
	Map<String, Object> finishedOrders(Req r) throws Fail {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : newestFirst(orders.values())) {
			if (r.p("skill_id").equals(o.get("skill_id")) && (Integer) o.get("period") == 2) {
				rows.add(map("id", s(o, "id"), "uid", s(o, "uid"), "skill_id", s(o, "skill_id"), "order_price",
						String.valueOf(num(d(o, "fee"))), "created", s(o, "created"), "skill_nums", o.get("skill_nums"),
						"user", store.user(store.users.get(s(o, "uid")), r.me, r.base)));
			}
		}
		return ok(page(rows, 0, 0));
	}

	/** The wallet pays what it can; a rest needs the paid bill out_trade_no. The seller then has a day to accept. */
	Map<String, Object> pay(Req r) throws Fail {
		Map<String, Object> me = r.me(), o = null;
		for (Map<String, Object> each : orders.values()) {
			o = r.p("order_num").equals(each.get("order_num")) && s(me, "uid").equals(each.get("uid")) ? each : o;
		}
		if (o == null) {
			throw new Fail(1054, "订单不存在");
		}
		expect(o, 0, 0);
		double fee = d(o, "fee"), wallet = Math.min(Math.max(d(me, "cash"), 0), fee);
		String payment = "alipay";
		if (fee > wallet) {
			Map<String, Object> bill = null;
			for (Map<String, Object> b : store.bills) {
				bill = r.p("out_trade_no").equals(b.get("out_trade_no")) && "paid".equals(b.get("status")) ? b : bill;
			}
			if (bill == null || d(bill, "fee") < fee - wallet) {
				throw new Fail(1056, "订单未支付");
			}
			payment = s(bill, "payment");
		}
		Store.add(me, "cash", -wallet);
		o.put("pay_detail", map("walletpay", num(wallet), "alipay", num(payment.equals("alipay") ? fee - wallet : 0),
				"wxpay", num(payment.equals("wxpay") ? fee - wallet : 0)));
		o.put("pay_period", 1);
		o.put("deadline", later(1));
		return ok(null, "支付成功");
	}

	/** The seller takes the paid order: the buyer has a week to confirm the service. */
	Map<String, Object> accept(Req r) throws Fail {
		Map<String, Object> o = order(r, "id", "skill_uid");
		expect(o, 0, 1);
		o.put("period", 1);
		o.put("deadline", later(7));
		return ok(null);
	}

	Map<String, Object> refuse(Req r) throws Fail {
		Map<String, Object> o = order(r, "id", "skill_uid");
		expect(o, 0, 1);
		refund(o);
		o.put("period", -2);
		o.put("refuse_reason", r.p("reason"));
		o.put("refuse_time", now());
		return ok(null);
	}

	/** The buyer cancels an order not yet taken; what was paid goes back. */
	Map<String, Object> cancel(Req r) throws Fail {
		Map<String, Object> o = order(r, "id", "uid");
		if ((Integer) o.get("period") != 0) {
			throw new Fail(1057, "订单状态已改变");
		}
		refund(o);
		o.put("period", -1);
		o.put("cancel_reason", r.p("reason"));
		o.put("cancel_time", now());
		return ok(null);
	}

	Map<String, Object> delay(Req r) throws Fail {
		Map<String, Object> o = order(r, "id", "uid");
		expect(o, 1, 1);
		o.put("deadline", String.valueOf(Long.parseLong(s(o, "deadline")) + DELAY_DAYS * DAY));
		return ok(null);
	}

	/** The buyer confirms the service: the fee goes to the seller's wallet. */
	Map<String, Object> finish(Req r) throws Fail {
		Map<String, Object> o = order(r, "id", "uid");
		expect(o, 1, 1);
		o.put("period", 2);
		Store.add(store.users.get(s(o, "skill_uid")), "cash", d(o, "fee"));
		Store.add(skills.get(s(o, "skill_id")), "finish_order_nums", 1);
		return ok(null);
	}

	/** A refund asked with a reason, text and uploaded photos; the seller has 3 days to answer. */
	Map<String, Object> askRefund(Req r) throws Fail {
		Map<String, Object> o = order(r, "id", "uid");
		expect(o, 1, 1);
		List<Object> photos = new ArrayList<Object>();
		List<?> uploaded = UseekServer.jsonList(r.p("refund_photo"));
		for (Object p : uploaded == null ? photos : uploaded) {
			photos.add(Store.url(r.base, String.valueOf(((Map<?, ?>) p).get("name"))));
		}
		o.put("refund_reason", map("choose", r.p("refund_reason"), "input", r.p("refund_input"), "photo", photos));
		o.put("pay_period", 2);
		o.put("deadline", later(3));
		return ok(null);
	}

	Map<String, Object> agreeRefund(Req r) throws Fail {
		Map<String, Object> o = order(r, "id", "skill_uid");
		expect(o, 1, 2);
		refund(o);
		o.put("period", -3);
		o.put("pay_period", 4);
		return ok(null);
	}

	Map<String, Object> refuseRefund(Req r) throws Fail {
		Map<String, Object> o = order(r, "id", "skill_uid");
		expect(o, 1, 2);
		o.put("pay_period", 3);
		return ok(null);
	}

	/** The buyer asks the service's secretary in after a refused refund. */
	Map<String, Object> suit(Req r) throws Fail {
		Map<String, Object> o = order(r, "id", "uid");
		expect(o, 1, 3);
		o.put("suit_time", now());
		return ok(null);
	}

	// ---- rates ----

	/** RT: a rate with its rater and the seller's reply. */
	Map<String, Object> rate(Map<String, Object> rt, String base) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(rt);
		m.put("user", store.user(store.users.get(s(rt, "uid")), null, base));
		if (rt.containsKey("reply_content")) {
			m.put("reply", map("content", rt.get("reply_content"), "created", rt.get("reply_time"), "user",
					store.user(store.users.get(s(rt, "skill_uid")), null, base)));
		}
		return m;
	}

	/** The buyer rates a finished order once; the service's score is the mean of its rates. */
	Map<String, Object> rate(Req r) throws Fail {
		Map<String, Object> o = order(r, "skill_order_id", "uid");
		if ((Integer) o.get("period") != 2 || (Integer) o.get("buyer_rate_id") != 0) {
			throw new Fail(1058, "不能评价这个订单");
		}
		int star = Math.max(1, Math.min(5, r.i("rate_star")));
		String id = store.id("rate");
		rates.put(id, map("id", id, "skill_order_id", s(o, "id"), "skill_id", s(o, "skill_id"), "skill_uid",
				s(o, "skill_uid"), "uid", s(o, "uid"), "rate_star", star, "content", r.p("content"), "status", "1",
				"created", now()));
		o.put("buyer_rate_id", Integer.parseInt(id));
		Map<String, Object> k = skills.get(s(o, "skill_id"));
		double count = d(k, "rate_nums");
		k.put("score_star", (d(k, "score_star") * count + star) / (count + 1));
		k.put("rate_nums", count + 1);
		return ok(null, "评价成功");
	}

	Map<String, Object> rateIndex(Req r) throws Fail {
		Map<String, Object> rt = rates.get(r.p("rate_id"));
		if (rt == null) {
			throw new Fail(1059, "评价不存在");
		}
		return ok(rate(rt, r.base));
	}

	/** The seller answers the order's rate, once. */
	Map<String, Object> reply(Req r) throws Fail {
		Map<String, Object> o = order(r, "skill_order_id", "skill_uid");
		Map<String, Object> rt = rates.get(s(o, "buyer_rate_id"));
		if (rt == null || rt.containsKey("reply_content")) {
			throw new Fail(1058, "不能回复这个评价");
		}
		rt.put("reply_content", r.p("content"));
		rt.put("reply_time", now());
		o.put("seller_rate_id", o.get("buyer_rate_id"));
		return ok(null, "回复成功");
	}

	Map<String, Object> rateList(Req r) throws Fail {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rt : newestFirst(rates.values())) {
			if (r.p("skill_id").equals(rt.get("skill_id"))) {
				rows.add(rate(rt, r.base));
			}
		}
		return ok(page(rows, 0, 0));
	}
}
