package com.brametec.useek.server;

// Part of the stand-in for the app's backend (see UseekServer): tip requests ("求打赏") with their
// hidden part, likes, tips, comments, closing, and their search. A tip needs a paid bill, which the
// billing stand-ins never make. These calls answer in the error_code/error_info envelope
// (UseekServer.ok carries it).

import static com.brametec.useek.server.Store.d;
import static com.brametec.useek.server.Store.map;
import static com.brametec.useek.server.Store.now;
import static com.brametec.useek.server.Store.num;
import static com.brametec.useek.server.Store.s;
import static com.brametec.useek.server.UseekServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.server.UseekServer.Fail;
import com.brametec.useek.server.UseekServer.Handler;
import com.brametec.useek.server.UseekServer.Req;

class Rewards {

	private final Store store;
	/** The tip requests, oldest first; each keeps its likers' uids. */
	final List<Map<String, Object>> rewards = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> tips = new ArrayList<Map<String, Object>>();

	Rewards(Store store) {
		this.store = store;
	}

	void routes(Map<String, Handler> r) {
		r.put(ApiUrls.REWARD_INSERT, this::insert);
		r.put(ApiUrls.REWARD_DETAIL, this::detail);
		r.put(ApiUrls.REWARD_COMMENT_LIST, this::comments);
		r.put(ApiUrls.REWARD_COMMENT_INSERT, this::comment);
		r.put(ApiUrls.REWARD_LIKE, this::like);
		r.put(ApiUrls.REWARD_LIKE_LIST, this::likers);
		r.put(ApiUrls.REWARD_PAY, this::pay);
		r.put(ApiUrls.REWARD_PAY_LIST, this::tippers);
		r.put(ApiUrls.REWARD_CLOSE, this::close);
		r.put(ApiUrls.SEARCH_REWARD, this::search);
	}

	Map<String, Object> reward(String id) throws Fail {
		for (Map<String, Object> p : rewards) {
			if (id.equals(p.get("id"))) {
				return p;
			}
		}
		throw new Fail(1040, "求打赏不存在");
	}

	private boolean tipped(String rewardId, String uid) {
		for (Map<String, Object> t : tips) {
			if (rewardId.equals(t.get("reward_id")) && uid.equals(t.get("uid"))) {
				return true;
			}
		}
		return false;
	}

	/** PH list: the upload answers the app sent (name, md5, width, height) with their URLs. */
	private static List<Object> photos(String json, String base) {
		List<Object> photos = new ArrayList<Object>();
		List<?> sent = UseekServer.jsonList(json);
		for (Object o : sent == null ? new ArrayList<Object>() : sent) {
			@SuppressWarnings("unchecked")
			Map<String, Object> p = (Map<String, Object>) o;
			photos.add(map("name", s(p, "name"), "path", Store.url(base, s(p, "name")), "md5", s(p, "md5"), "width",
					(int) Double.parseDouble("0" + s(p, "width")), "height", (int) Double.parseDouble("0" + s(p, "height"))));
		}
		return photos;
	}

	private static Object audio(String json) {
		return json.length() == 0 ? null : UseekServer.GSON.fromJson(json, Object.class);
	}

	/** RW: the hidden part only for its owner and those who tipped. */
	@SuppressWarnings("unchecked")
	Map<String, Object> reward(Map<String, Object> p, Map<String, Object> viewer, String base) {
		String id = s(p, "id"), uid = viewer == null ? "" : s(viewer, "uid");
		List<String> likes = (List<String>) p.get("likes");
		boolean canSee = uid.equals(p.get("uid")) || tipped(id, uid);
		int comments = 0;
		for (Map<String, Object> c : store.comments) {
			comments += id.equals(c.get("reward_id")) ? 1 : 0;
		}
		Map<String, Object> m = map("id", id, "uid", s(p, "uid"), "user", store.user(store.users.get(s(p, "uid")), viewer,
				base), "content", s(p, "content"), "created", s(p, "created"), "updated", s(p, "created"), "location",
				s(p, "location"), "address", s(p, "address"), "latitude", s(p, "latitude"), "longitude",
				s(p, "longitude"), "geohash", "", "deadline", "0", "status", p.get("status"), "like_nums",
				String.valueOf(likes.size()), "is_like", likes.contains(uid) ? 1 : 0, "comment_nums", comments,
				"total_cash", String.valueOf(num(d(p, "total_cash"))), "photo", photos(s(p, "photo"), base),
				"has_private", p.get("has_private"), "private_can_see", canSee ? 1 : 0);
		if (audio(s(p, "audio")) != null) {
			m.put("audio", audio(s(p, "audio")));
		}
		if (canSee && (Integer) p.get("has_private") == 1) {
			m.put("private", map("content", s(p, "private_content"), "photo", photos(s(p, "private_photo"), base),
					"audio", audio(s(p, "private_audio"))));
		}
		return m;
	}

	/** Publish: the public part, and the hidden part when any of its fields is sent. */
	Map<String, Object> insert(Req r) throws Fail {
		Map<String, Object> me = r.me();
		if (!r.has("content")) {
			throw new Fail(1041, "请输入求打赏内容");
		}
		Map<String, Object> p = map("id", store.id("reward"), "uid", s(me, "uid"), "created", now(), "status", 1,
				"likes", new ArrayList<String>(), "total_cash", 0.0);
		for (String key : new String[] { "content", "latitude", "longitude", "location", "address", "photo", "audio",
				"private_content", "private_photo", "private_audio" }) {
			p.put(key, r.p(key));
		}
		p.put("has_private", r.has("private_content") || r.has("private_photo") || r.has("private_audio") ? 1 : 0);
		rewards.add(p);
		return ok(reward(p, me, r.base), "发布成功");
	}

	private Map<String, Object> tipPage(String rewardId, int start, int limit, String base) {
		List<Object> items = new ArrayList<Object>();
		int count = 0, next = 0;
		for (int i = tips.size() - 1; i >= 0; i--) {
			Map<String, Object> t = tips.get(i);
			if (rewardId.equals(t.get("reward_id"))) {
				count++;
				if (start == 0 || Integer.parseInt(s(t, "id")) < start) {
					if (items.size() == limit) {
						next = 1;
						continue;
					}
					Map<String, Object> item = new LinkedHashMap<String, Object>(t);
					item.put("cash", String.valueOf(num(d(t, "cash"))));
					item.put("user", store.user(store.users.get(s(t, "uid")), null, base));
					items.add(item);
				}
			}
		}
		return map("count", count, "next", next, "items", items);
	}

	Map<String, Object> detail(Req r) throws Fail {
		Map<String, Object> p = reward(r.p("id"));
		Map<String, Object> m = reward(p, r.me, r.base);
		m.put("comment", store.commentPage(store.comments, "reward_id", s(p, "id"), 0, 20, r.base));
		Map<String, Object> members = tipPage(s(p, "id"), 0, 5, r.base);
		m.put("rewardMember", map("next", members.get("next"), "data", members));
		return ok(m);
	}

	Map<String, Object> comments(Req r) throws Fail {
		String id = s(reward(r.p("reward_id")), "id");
		return ok(store.commentPage(store.comments, "reward_id", id, r.i("start"), r.i("limit") > 0 ? r.i("limit") : 20,
				r.base));
	}

	/** A comment, or a reply to the comment parent_id. */
	Map<String, Object> comment(Req r) throws Fail {
		Map<String, Object> me = r.me();
		Map<String, Object> p = reward(r.p("reward_id"));
		if (!r.has("content")) {
			throw new Fail(1022, "评论内容不能为空");
		}
		Map<String, Object> c = map("id", store.id("comment"), "reward_id", s(p, "id"), "uid", s(me, "uid"), "parent_id",
				r.i("parent_id") > 0 ? r.p("parent_id") : "0", "comment_id", r.i("comment_id") > 0 ? r.p("comment_id")
						: "0", "at_uid", r.i("at_uid") > 0 ? r.p("at_uid") : "0", "content", r.p("content"), "created",
				now(), "status", "1");
		store.comments.add(c);
		return ok(store.comment(c, store.comments, r.base), "评论成功");
	}

	/** A like costs the liker 1 U钻, once per request. */
	@SuppressWarnings("unchecked")
	Map<String, Object> like(Req r) throws Fail {
		Map<String, Object> me = r.me();
		List<String> likes = (List<String>) reward(r.p("reward_id")).get("likes");
		if (likes.contains(s(me, "uid"))) {
			throw new Fail(1042, "已经鼓励过了");
		}
		if (d(me, "coin") < 1) {
			throw new Fail(1013, "U钻不足");
		}
		Store.add(me, "coin", -1);
		likes.add(s(me, "uid"));
		return ok(map("like_nums", likes.size()));
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> likers(Req r) throws Fail {
		List<Object> users = new ArrayList<Object>();
		for (String uid : (List<String>) reward(r.p("reward_id")).get("likes")) {
			users.add(store.user(store.users.get(uid), r.me, r.base));
		}
		return ok(users);
	}

	/**
	 * A tip, paid by a paid bill of the tipper's for at least the cash (the app sends no bill
	 * number), which it uses up: recorded, added to the request's total and to its owner's cash.
	 */
	Map<String, Object> pay(Req r) throws Fail {
		Map<String, Object> me = r.me();
		Map<String, Object> p = reward(r.p("reward_id"));
		if (r.d("cash") <= 0) {
			throw new Fail(1043, "打赏金额错误");
		}
		Map<String, Object> bill = null;
		for (Map<String, Object> b : store.bills) {
			bill = s(me, "uid").equals(b.get("uid")) && "paid".equals(b.get("status")) && d(b, "fee") >= r.d("cash") ? b : bill;
		}
		if (bill == null) {
			throw new Fail(1045, "打赏未支付");
		}
		bill.put("status", "used");
		tips.add(map("id", store.id("tip"), "reward_id", s(p, "id"), "uid", s(me, "uid"), "cash", r.d("cash"), "message",
				r.p("message"), "status", "1", "created", now(), "updated", now()));
		Store.add(p, "total_cash", r.d("cash"));
		Store.add(store.users.get(s(p, "uid")), "cash", r.d("cash"));
		return ok(null);
	}

	Map<String, Object> tippers(Req r) throws Fail {
		return ok(tipPage(s(reward(r.p("reward_id")), "id"), r.i("start"), 20, r.base));
	}

	Map<String, Object> close(Req r) throws Fail {
		Map<String, Object> p = reward(r.p("id"));
		if (!s(r.me(), "uid").equals(p.get("uid"))) {
			throw new Fail(1044, "只能关闭自己的求打赏");
		}
		p.put("status", -1);
		return ok(map("desc", "求打赏已关闭"));
	}

	/**
	 * Tip requests, newest first, after the cursor start: by keyword (kw in the text), or by user
	 * (user_id with type 1: the user's own, type 2: those the user tipped).
	 */
	Map<String, Object> search(Req r) {
		int limit = r.i("limit") > 0 ? r.i("limit") : 10;
		List<Object> items = new ArrayList<Object>();
		int next = 0;
		for (int i = rewards.size() - 1; i >= 0; i--) {
			Map<String, Object> p = rewards.get(i);
			boolean match = r.i("start") == 0 || Integer.parseInt(s(p, "id")) < r.i("start");
			match &= s(p, "content").contains(r.p("kw"));
			if (r.has("user_id")) {
				match &= r.p("type").equals("2") ? tipped(s(p, "id"), r.p("user_id")) : r.p("user_id").equals(p.get("uid"));
			}
			if (match) {
				if (items.size() == limit) {
					next = 1;
					break;
				}
				items.add(reward(p, r.me, r.base));
			}
		}
		return ok(map("next", next, "items", items, "banner", new ArrayList<Object>()));
	}
}
