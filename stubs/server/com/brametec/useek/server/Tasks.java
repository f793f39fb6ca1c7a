package com.brametec.useek.server;

// Part of the stand-in for the app's backend (see UseekServer): tags and their follows, home feeds,
// publishing, detail, close, comments, takes and their states, bills, and search.

import static com.brametec.useek.server.Store.d;
import static com.brametec.useek.server.Store.map;
import static com.brametec.useek.server.Store.now;
import static com.brametec.useek.server.Store.num;
import static com.brametec.useek.server.Store.s;
import static com.brametec.useek.server.UseekServer.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.server.UseekServer.Fail;
import com.brametec.useek.server.UseekServer.Handler;
import com.brametec.useek.server.UseekServer.Req;

class Tasks {

	/** The system's thanks to a taker who was not chosen (the app says 5 U钻). */
	static final double THANK_COIN = 5;
	static final String[] SCENES = { "学校", "公司", "小区", "商场" };

	private final Store store;

	Tasks(Store store) {
		this.store = store;
	}

	void routes(Map<String, Handler> r) {
		r.put(ApiUrls.TAG_LIST, this::tagList);
		r.put(ApiUrls.TAG_ALL, this::tagAll);
		r.put(ApiUrls.TAG_FOLLOW, this::tagFollow);
		r.put(ApiUrls.TAG_UNFOLLOW, this::tagUnfollow);
		r.put(ApiUrls.TAG_FOLLOWERS, this::tagFollowers);
		r.put(ApiUrls.TASK_HOME, this::home);
		r.put(ApiUrls.TASK_DETAIL, this::detail);
		r.put(ApiUrls.TASK_INSERT, this::publish);
		r.put(ApiUrls.TASK_CLOSE, this::close);
		r.put(ApiUrls.TASK_MYPOST, this::myPosts);
		r.put(ApiUrls.TASK_MYRECEIVE, this::myTakes);
		r.put(ApiUrls.TASK_PROCESS, this::process);
		r.put(ApiUrls.TASK_METOO_LIST, this::metoo);
		r.put(ApiUrls.COMMENT_INSERT, this::comment);
		r.put(ApiUrls.COMMENT_LIST, this::comments);
		r.put(ApiUrls.RECEIVE_INSERT, this::take);
		r.put(ApiUrls.RECEIVE_LIST, this::takers);
		r.put(ApiUrls.RECEIVE_AGREE, this::agree);
		r.put(ApiUrls.RECEIVE_FINISH, this::finish);
		r.put(ApiUrls.RECEIVE_THANK, this::thank);
		r.put(ApiUrls.RECEIVE_ADOPT, this::adopt);
		r.put(ApiUrls.PAY_BILL, this::bill);
		r.put(ApiUrls.SEARCH_TASK, this::search);
		r.put(ApiUrls.SEARCH_MAIN, this::searchMain);
		r.put(ApiUrls.SEARCH_CONFIG, this::searchConfig);
		r.put(ApiUrls.SEARCH_USER, this::searchUser);
	}

	// ---- tags ----

	private Map<String, Object> tagItem(Map<String, Object> tag, String base) {
		int num = 0;
		for (Map<String, Object> t : store.tasks.values()) {
			num += (Integer) t.get("status") == 1 && ((List<?>) t.get("tag")).contains(tag.get("name")) ? 1 : 0;
		}
		return map("id", s(tag, "id"), "name", s(tag, "name"), "num", num, "is_hot", 1, "image",
				Store.url(base, Store.SEED_IMAGE));
	}

	Map<String, Object> tagList(Req r) {
		String series = r.has("series") ? r.p("series") : "hot";
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> tag : store.tags) {
			if ((" " + s(tag, "series") + " ").contains(" " + series + " ")) {
				items.add(tagItem(tag, r.base));
			}
		}
		return ok(map("next", 0, "items", items));
	}

	/** All tags, paged by the id of the last one shown. */
	Map<String, Object> tagAll(Req r) {
		int limit = r.i("limit") > 0 ? r.i("limit") : 20;
		List<Object> items = new ArrayList<Object>();
		int next = 0;
		for (Map<String, Object> tag : store.tags) {
			if (Integer.parseInt(s(tag, "id")) > r.i("start")
					&& (!r.has("series") || s(tag, "series").contains(r.p("series")))) {
				if (items.size() == limit) {
					next = 1;
					break;
				}
				items.add(tagItem(tag, r.base));
			}
		}
		return ok(map("next", next, "items", items));
	}

	private Map<String, Object> tagFollowRow(String uid, String tag) {
		for (Map<String, Object> f : store.tagFollows) {
			if (uid.equals(f.get("uid")) && tag.equals(f.get("tag"))) {
				return f;
			}
		}
		return null;
	}

	Map<String, Object> tagFollow(Req r) throws Fail {
		String uid = s(r.me(), "uid");
		if (r.has("tag") && tagFollowRow(uid, r.p("tag")) == null) {
			store.tagFollows.add(map("id", store.id("tagfollow"), "uid", uid, "tag", r.p("tag")));
		}
		return ok(null, "关注成功");
	}

	Map<String, Object> tagUnfollow(Req r) throws Fail {
		store.tagFollows.remove(tagFollowRow(s(r.me(), "uid"), r.p("tag")));
		return ok(null, "已取消关注");
	}

	private List<Object> followersOf(String tag, int start, int limit, String base, Map<String, Object> viewer) {
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> f : store.tagFollows) {
			if (tag.equals(f.get("tag")) && Integer.parseInt(s(f, "id")) > start && items.size() < limit) {
				Map<String, Object> u = store.user(store.users.get(s(f, "uid")), viewer, base);
				u.put("id", s(f, "id"));
				items.add(u);
			}
		}
		return items;
	}

	/** Followers of a tag; each item's id is the follow row's id (the paging cursor). */
	Map<String, Object> tagFollowers(Req r) {
		int limit = r.i("limit") > 0 ? r.i("limit") : 20;
		List<Object> items = followersOf(r.p("tag"), r.i("start"), limit + 1, r.base, r.me);
		int next = items.size() > limit ? 1 : 0;
		return ok(map("next", next, "items", items.subList(0, Math.min(limit, items.size()))));
	}

	// ---- task lists ----

	private List<Map<String, Object>> newestFirst() {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(store.tasks.values());
		Collections.reverse(all);
		return all;
	}

	/**
	 * One page of tasks in every list shape the callers read: start is the last task id shown, or
	 * an offset when the caller pages by rank.
	 */
	private Map<String, Object> page(List<Map<String, Object>> matched, Req r, int defaultLimit) {
		int limit = r.i("limit") > 0 ? r.i("limit") : defaultLimit;
		int from = 0;
		if (r.p.containsKey("rank")) {
			from = Math.min(r.i("start"), matched.size());
		} else if (r.i("start") > 0) {
			while (from < matched.size() && Integer.parseInt(s(matched.get(from), "id")) >= r.i("start")) {
				from++;
			}
		}
		int to = Math.min(from + limit, matched.size());
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> t : matched.subList(from, to)) {
			items.add(store.task(t, r.me, r.base));
		}
		boolean more = to < matched.size();
		return map("next", more ? 1 : 0, "count", matched.size(), "follow", 0, "user_num", 0, "user",
				new ArrayList<Object>(), "items", items, "more", String.valueOf(more), "ont_more", String.valueOf(to),
				"rank", String.valueOf(to), "task", items);
	}

	/** Home feeds: latest, tasks with my tags, tasks of users I follow. */
	Map<String, Object> home(Req r) {
		String type = r.p("type");
		List<String> myTags = r.me == null ? new ArrayList<String>() : store.tagsOf(s(r.me, "uid"));
		List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : newestFirst()) {
			if (type.equals("tag") && Collections.disjoint(myTags, (List<?>) t.get("tag"))) {
				continue;
			}
			if (type.equals("follow") && !store.follows(r.me, s(t, "uid"))) {
				continue;
			}
			matched.add(t);
		}
		Map<String, Object> data = page(matched, r, 20);
		String image = Store.url(r.base, Store.SEED_IMAGE);
		List<Object> banner = new ArrayList<Object>();
		List<String[]> banners = store.banners != null ? store.banners : Arrays.asList(new String[][] {
				{ "1", r.base + ApiUrls.PAGE_GUIDE, "新手指南" }, { "8", "", "U钻商城" }, { "13", "", "所有标签" } });
		for (String[] b : banners) {
			banner.add(map("id", String.valueOf(banner.size() + 1), "biz", Integer.parseInt(b[0]), "title", b[2], "image",
					image, "kv", b[1].length() == 0 ? map() : map("id", b[1])));
		}
		List<Object> icon = new ArrayList<Object>();
		for (Map<String, Object> tag : store.tags.subList(0, 4)) {
			icon.add(map("id", s(tag, "id"), "biz", 14, "title", s(tag, "name"), "image", image, "kv",
					map("tag", s(tag, "name"))));
		}
		data.put("banner", banner);
		data.put("icon", icon);
		return ok(data);
	}

	Map<String, Object> myPosts(Req r) throws Fail {
		String uid = r.has("user_id") ? r.p("user_id") : s(r.me(), "uid");
		List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : newestFirst()) {
			if (uid.equals(t.get("uid"))) {
				matched.add(t);
			}
		}
		return ok(page(matched, r, 10));
	}

	Map<String, Object> myTakes(Req r) throws Fail {
		String uid = r.has("user_id") ? r.p("user_id") : s(r.me(), "uid");
		List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : newestFirst()) {
			if (store.receiveOf(s(t, "id"), uid) != null) {
				matched.add(t);
			}
		}
		return ok(page(matched, r, 10));
	}

	Map<String, Object> process(Req r) throws Fail {
		String uid = s(r.me(), "uid");
		List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : newestFirst()) {
			if (store.inProcess(t, uid)) {
				matched.add(t);
			}
		}
		return ok(page(matched, r, 20));
	}

	/** No call of the app adds a "me too", so the list holds nobody. */
	Map<String, Object> metoo(Req r) throws Fail {
		store.task(r.p("task_id"));
		return ok(new ArrayList<Object>());
	}

	// ---- one task ----

	Map<String, Object> detail(Req r) throws Fail {
		Map<String, Object> t = store.task(r.p("task_id"));
		Map<String, Object> m = store.task(t, r.me, r.base);
		m.put("comment", store.commentPage(store.comments, "task_id", s(t, "id"), 0, 5, r.base));
		return ok(m);
	}

	/**
	 * Publish: a coin reward is taken from the publisher now and held by the task; a voice note
	 * (audio: the audio upload's answer) is kept with it.
	 */
	Map<String, Object> publish(Req r) throws Fail {
		Map<String, Object> me = r.me();
		double coin = r.d("coin"), cash = r.d("cash");
		if (coin > d(me, "coin")) {
			throw new Fail(1013, "U钻不足");
		}
		Store.add(me, "coin", -coin);
		List<String> photos = new ArrayList<String>();
		List<?> uploaded = UseekServer.jsonList(r.p("photo"));
		for (Object photo : uploaded == null ? new ArrayList<Object>() : uploaded) {
			photos.add(String.valueOf(((Map<?, ?>) photo).get("name")));
		}
		List<String> tags = new ArrayList<String>();
		for (String tag : r.p("tag").split(",")) {
			if (tag.trim().length() > 0) {
				tags.add(tag.trim());
			}
		}
		String id = store.id("task"), now = now();
		List<String> periodTime = new ArrayList<String>();
		periodTime.add(now);
		store.tasks.put(id, map("id", id, "uid", s(me, "uid"), "content", r.p("content"), "created", now, "updated",
				now, "status", 1, "period", 0, "period_time", periodTime, "tag", tags, "photo", photos, "cash", cash,
				"total_cash", cash, "total_coin", coin, "held", coin, "location", r.p("location"), "address",
				r.p("address"), "latitude", r.p("latitude"), "longitude", r.p("longitude"), "audio",
				r.has("audio") ? UseekServer.GSON.fromJson(r.p("audio"), Object.class) : null));
		Map<String, Object> answer = ok(map("id", id, "uid", s(me, "uid"), "content", r.p("content"), "tag",
				r.p("tag"), "location", r.p("location"), "address", r.p("address"), "coin", num(coin), "total_coin",
				num(coin), "total_cash", num(cash), "status", "1", "created", now, "updated", now, "geohash", "",
				"latitude", r.p("latitude"), "longitude", r.p("longitude"), "photo", r.p("photo")), "发布成功");
		answer.put("credit", Store.credit(me));
		answer.put("dot", Store.dot());
		return answer;
	}

	/** Close my task: the coin it still holds goes back to me. */
	Map<String, Object> close(Req r) throws Fail {
		Map<String, Object> t = store.task(r.p("task_id"));
		Map<String, Object> me = r.me();
		if (!s(me, "uid").equals(t.get("uid"))) {
			throw new Fail(1021, "只能关闭自己的悬赏");
		}
		t.put("status", 0);
		t.put("updated", now());
		Store.add(me, "coin", d(t, "held"));
		t.put("held", 0.0);
		Map<String, Object> answer = ok(null, "悬赏已关闭");
		answer.put("credit", Store.credit(me));
		return answer;
	}

	// ---- comments ----

	Map<String, Object> comments(Req r) throws Fail {
		String taskId = s(store.task(r.p("task_id")), "id");
		return ok(store.commentPage(store.comments, "task_id", taskId, r.i("start"), r.i("limit") > 0 ? r.i("limit") : 5,
				r.base));
	}

	/** A comment, or a reply (parent_id is the root comment): a reply answers with its root. */
	Map<String, Object> comment(Req r) throws Fail {
		Map<String, Object> me = r.me();
		Map<String, Object> t = store.task(r.p("task_id"));
		if (!r.has("content")) {
			throw new Fail(1022, "评论内容不能为空");
		}
		String parent = r.i("parent_id") > 0 ? r.p("parent_id") : "0";
		Map<String, Object> c = map("id", store.id("comment"), "task_id", s(t, "id"), "task_uid", s(t, "uid"), "uid",
				s(me, "uid"), "parent_id", parent, "comment_id", r.i("comment_id") > 0 ? r.p("comment_id") : "0",
				"at_uid", r.i("at_uid") > 0 ? r.p("at_uid") : "0", "content", r.p("content"), "created", now(),
				"status", "1");
		store.comments.add(c);
		if (parent.equals("0")) {
			return ok(store.comment(c, store.comments, r.base), "评论成功");
		}
		for (Map<String, Object> root : store.comments) {
			if (parent.equals(root.get("id"))) {
				return ok(store.comment(root, store.comments, r.base), "回复成功");
			}
		}
		store.comments.remove(c);
		throw new Fail(1023, "评论不存在");
	}

	// ---- takes ----

	/** Take a task: one take per user; the task's phase goes from published to taken. */
	Map<String, Object> take(Req r) throws Fail {
		Map<String, Object> me = r.me();
		Map<String, Object> t = store.task(r.p("task_id"));
		String uid = s(me, "uid"), now = now();
		if (uid.equals(t.get("uid"))) {
			throw new Fail(1024, "不能揭自己的榜");
		}
		if ((Integer) t.get("status") != 1 || (Integer) t.get("period") >= 2) {
			throw new Fail(1025, "该悬赏已不能揭榜");
		}
		if (store.receiveOf(s(t, "id"), uid) != null) {
			throw new Fail(1026, "你已经揭过这个榜了");
		}
		Map<String, Object> receive = map("id", store.id("receive"), "uid", uid, "task_uid", s(t, "uid"), "task_id",
				s(t, "id"), "cash", r.d("cash"), "content", r.p("content"), "created", now, "updated", now, "latitude",
				r.p("latitude"), "longitude", r.p("longitude"), "status", 1, "agreed", 0, "agree_time", "0", "adopted", 0,
				"adopt_time", "0", "finished", 0, "finish_time", "0", "thanked", 0);
		store.receives.add(receive);
		t.put("period", 1);
		return ok(store.receive(receive, r.base), "揭榜成功");
	}

	/** The takers list, seen as publisher, taker or other. */
	Map<String, Object> takers(Req r) throws Fail {
		Map<String, Object> t = store.task(r.p("task_id"));
		String uid = r.me == null ? "" : s(r.me, "uid");
		Map<String, Object> mine = store.receiveOf(s(t, "id"), uid);
		int role = uid.equals(t.get("uid")) ? ApiUrls.REC_ROLE_MASTER
				: mine != null ? ApiUrls.REC_ROLE_RECEIVEMAN : ApiUrls.REC_ROLE_OTHER;
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> receive : store.receivesOf(s(t, "id"))) {
			items.add(store.receive(receive, r.base));
		}
		Map<String, Object> data = map("role", role, "period", t.get("period"), "period_time", t.get("period_time"),
				"next", 0, "count", items.size(), "items", items);
		if (mine != null) {
			data.put("receive", store.receive(mine, r.base));
		}
		return ok(data);
	}

	/** The take named by receive_id and its task; the caller must be the publisher or the taker. */
	private Map<String, Object> receive(Req r, boolean byPublisher) throws Fail {
		String uid = s(r.me(), "uid");
		for (Map<String, Object> receive : store.receives) {
			if (r.p("receive_id").equals(receive.get("id"))) {
				if (!uid.equals(receive.get(byPublisher ? "task_uid" : "uid"))) {
					throw new Fail(1027, "没有权限");
				}
				return receive;
			}
		}
		throw new Fail(1028, "揭榜记录不存在");
	}

	/** Moves the task to a later phase and records when. */
	@SuppressWarnings("unchecked")
	private void advance(Map<String, Object> t, int period) {
		if ((Integer) t.get("period") < period) {
			t.put("period", period);
			((List<String>) t.get("period_time")).add(now());
		}
		t.put("updated", now());
	}

	Map<String, Object> agree(Req r) throws Fail {
		Map<String, Object> receive = receive(r, true);
		Map<String, Object> t = store.task(s(receive, "task_id"));
		if ((Integer) t.get("period") >= 2) {
			throw new Fail(1029, "已经选过揭榜人了");
		}
		receive.put("agreed", 1);
		receive.put("agree_time", now());
		advance(t, 2);
		return ok(map("id", s(receive, "id"), "task_id", s(t, "id"), "uid", s(t, "uid"), "agree_time",
				s(receive, "agree_time"), "agreed", "1", "cash", num(d(receive, "cash"))), "已选定揭榜人");
	}

	Map<String, Object> finish(Req r) throws Fail {
		Map<String, Object> receive = receive(r, false);
		if ((Integer) receive.get("agreed") != 1) {
			throw new Fail(1030, "还没有被选为揭榜人");
		}
		receive.put("finished", 1);
		receive.put("finish_time", now());
		advance(store.task(s(receive, "task_id")), 3);
		return ok(null, "已标记完成");
	}

	/** The publisher thanks a taker who was not chosen; the system gives the taker 5 coin. */
	Map<String, Object> thank(Req r) throws Fail {
		Map<String, Object> receive = receive(r, true);
		if ((Integer) receive.get("agreed") == 1 || (Integer) receive.get("thanked") == 1) {
			throw new Fail(1031, "不能感谢这个揭榜人");
		}
		receive.put("thanked", 1);
		Store.add(store.users.get(s(receive, "uid")), "coin", THANK_COIN);
		return ok(null, "已打赏5U钻（系统发放）");
	}

	/** Adopt: the held coin and the take's cash go to the taker; the task is complete. */
	Map<String, Object> adopt(Req r) throws Fail {
		Map<String, Object> receive = receive(r, true);
		if ((Integer) receive.get("agreed") != 1 || (Integer) receive.get("adopted") == 1) {
			throw new Fail(1032, "不能采纳这个揭榜人");
		}
		Map<String, Object> t = store.task(s(receive, "task_id"));
		Map<String, Object> taker = store.users.get(s(receive, "uid"));
		Store.add(taker, "coin", d(t, "held"));
		t.put("held", 0.0);
		Store.add(taker, "cash", d(receive, "cash"));
		Store.add(r.me(), "cash", -d(receive, "cash"));
		receive.put("adopted", 1);
		receive.put("adopt_time", now());
		advance(t, 4);
		Map<String, Object> answer = ok(null, "已采纳");
		answer.put("credit", Store.credit(r.me()));
		return answer;
	}

	/** A bill for the pay SDKs; it stays unpaid (the billing stand-ins answer unpaid). */
	@SuppressWarnings("unchecked")
	Map<String, Object> bill(Req r) throws Fail {
		String uid = s(r.me(), "uid"), tradeNo = store.id("bill"), now = now();
		store.bills.add(map("out_trade_no", tradeNo, "uid", uid, "payment", r.p("payment"), "fee", r.d("fee"), "status",
				"unpaid", "created", now));
		Object param = r.p("payment").equals("wxpay")
				? map("appid", ApiUrls.WxAppId, "partnerid", "1", "noncestr", tradeNo, "timestamp", now, "package",
						"Sign=WXPay", "sign", tradeNo, "prepayid", tradeNo)
				: "out_trade_no=" + tradeNo + "&total_fee=" + r.p("fee") + "&subject=useek";
		Map<String, Object> data = map("param", param, "out_trade_no", tradeNo, "trade_no", tradeNo);
		// The order pay screen reads the pay parameters beside trade_no (Alipay's as order_info).
		if (param instanceof Map) {
			data.putAll((Map<String, Object>) param);
		} else {
			data.put("order_info", param);
		}
		return ok(data);
	}

	// ---- search ----

	private static boolean has(Map<String, Object> t, String field, String text) {
		return s(t, field).contains(text);
	}

	private static boolean tagged(Map<String, Object> t, String text, boolean exact) {
		for (Object tag : (List<?>) t.get("tag")) {
			if (exact ? tag.equals(text) : ((String) tag).contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Tasks by tag, place, scene, topic, keyword, or nearness (sort=lbs). */
	Map<String, Object> search(Req r) {
		List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : newestFirst()) {
			boolean ok = true;
			if (r.has("tag")) {
				ok &= tagged(t, r.p("tag"), true);
			}
			if (r.has("location")) {
				ok &= has(t, "location", r.p("location"));
			} else if (r.has("unknown")) {
				ok &= s(t, "location").length() == 0;
			}
			if (r.has("scene")) {
				String scene = r.p("scene");
				ok &= has(t, "content", scene) || has(t, "location", scene) || has(t, "address", scene)
						|| tagged(t, scene, false);
			}
			if (r.has("topic")) {
				ok &= r.p("topic").equals("0");
			}
			if (r.has("kw")) {
				ok &= has(t, "content", r.p("kw")) || tagged(t, r.p("kw"), false);
			}
			if (r.p("sort").equals("lbs")) {
				ok &= s(t, "latitude").length() > 0 && s(t, "longitude").length() > 0;
			}
			if (ok) {
				matched.add(t);
			}
		}
		if (r.p("sort").equals("lbs")) {
			final double lat = r.d("latitude"), lng = r.d("longitude");
			Collections.sort(matched, Comparator.comparingDouble((Map<String, Object> t) -> Math
					.hypot(Double.parseDouble(s(t, "latitude")) - lat, Double.parseDouble(s(t, "longitude")) - lng)));
		}
		Map<String, Object> data = page(matched, r, 10);
		if (r.has("tag")) {
			List<Object> followers = followersOf(r.p("tag"), 0, Integer.MAX_VALUE, r.base, r.me);
			data.put("follow", r.me != null && tagFollowRow(s(r.me, "uid"), r.p("tag")) != null ? 1 : 0);
			data.put("user", followers);
			data.put("user_num", followers.size());
		}
		Map<String, Object> answer = ok(data);
		if (r.p("sort").equals("lbs")) {
			answer.put("code", 200);
			answer.put("rank", data.get("rank"));
			answer.put("tasks", data.get("items"));
		}
		return answer;
	}

	private List<Object> usersMatching(String kw, Req r) {
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> u : store.users.values()) {
			if (kw.length() > 0 && (has(u, "username", kw) || has(u, "mobile", kw))) {
				found.add(store.user(u, r.me, r.base));
			}
		}
		return found;
	}

	Map<String, Object> searchMain(Req r) {
		String kw = r.p("kw");
		List<Object> tasks = new ArrayList<Object>();
		for (Map<String, Object> t : newestFirst()) {
			if (kw.length() > 0 && (has(t, "content", kw) || tagged(t, kw, false))) {
				tasks.add(store.task(t, r.me, r.base));
			}
		}
		return ok(map("user", usersMatching(kw, r), "task", tasks, "skill", new ArrayList<Object>()));
	}

	/** Users by name or mobile, paged by offset. */
	Map<String, Object> searchUser(Req r) {
		List<Object> found = usersMatching(r.p("kw"), r);
		int limit = r.i("limit") > 0 ? r.i("limit") : 20;
		int from = Math.min(r.i("start"), found.size()), to = Math.min(from + limit, found.size());
		return ok(map("next", to < found.size() ? 1 : 0, "items", found.subList(from, to)));
	}

	/** Search chips: scenes, and the hot tags. */
	Map<String, Object> searchConfig(Req r) {
		String icon = Store.url(r.base, Store.SEED_IMAGE);
		List<Object> scenes = new ArrayList<Object>(), tags = new ArrayList<Object>();
		for (String scene : SCENES) {
			scenes.add(map("icon", icon, "title", scene, "value", scene, "tag_id", scene, "loaction", ""));
		}
		for (Iterator<Map<String, Object>> it = store.tags.iterator(); it.hasNext() && tags.size() < 8;) {
			String name = s(it.next(), "name");
			tags.add(map("icon", icon, "title", name, "value", name, "loaction", ""));
		}
		return ok(map("scene", scenes, "tag", tags, "listScene", scenes, "listTag", tags));
	}
}
