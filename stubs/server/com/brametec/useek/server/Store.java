package com.brametec.useek.server;

// Part of the stand-in for the app's backend (see UseekServer): the state in memory, the seeded
// catalogues (robot user 2, tags) and the JSON shapes of users, tasks, comments and takes.

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.brametec.useek.api.ApiUrls;

public class Store {

	/** A 1x1 PNG for the seeded pictures (banner, icons, tags). */
	static final String SEED_IMAGE = "img/seed.png";
	/** The file a newer app version is downloaded from (UseekServer.offerUpdate, offerOtaUpdate). */
	static final String APK = "apk/useek.apk";
	static final String[][] TAGS = { { "跑腿", "hot" }, { "代购", "hot register_female" },
			{ "美食", "hot register_female" }, { "摄影", "hot register_male register_female" },
			{ "运动", "hot register_male" }, { "宠物", "hot register_female" }, { "维修", "hot register_male" },
			{ "家教", "hot" }, { "搬家", "hot" }, { "旅行", "hot register_male register_female" },
			{ "电影", "hot register_male register_female" }, { "游戏", "hot register_male" } };

	final Map<String, Integer> counters = new HashMap<String, Integer>();
	final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
	/** mobile|biz -> the verify code the app made. */
	final Map<String, String> codes = new HashMap<String, String>();
	final List<Map<String, Object>> follows = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> tagFollows = new ArrayList<Map<String, Object>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, Map<String, Object>> tasks = new LinkedHashMap<String, Map<String, Object>>();
	final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> receives = new ArrayList<Map<String, Object>>();
	final Map<String, List<Map<String, Object>>> contacts = new HashMap<String, List<Map<String, Object>>>();
	final Map<String, Set<String>> claimed = new HashMap<String, Set<String>>();
	final List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
	/** uid|weibo uid of each Weibo friend invited. */
	final Set<String> weiboInvites = new HashSet<String>();
	/** The app version the config names as the latest, and the in-app (OTA) update; null: none. */
	String latestVersion, otaVersion;
	/** The home feed's banners, each {biz, biz id, title}; null: the default ones (Tasks.home). */
	List<String[]> banners;

	Store() {
		files.put(SEED_IMAGE, Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438EAAAQRAYhxoDirAAAAAElFTkSuQmCC"));
		counters.put("user", 1);
		Map<String, Object> robot = newUser();
		robot.put("username", "友赏小助手");
		robot.put("role", "1");
		for (String[] tag : TAGS) {
			tags.add(map("id", id("tag"), "name", tag[0], "series", tag[1]));
		}
	}

	// ---- plain helpers ----

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	static String s(Map<String, Object> m, String key) {
		Object v = m.get(key);
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v == null ? "" : v.toString();
	}

	static double d(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	/** Whole amounts go out as integers (int fields in the app's beans). */
	static Object num(double v) {
		return v == Math.rint(v) ? (Object) (long) v : (Object) v;
	}

	static void add(Map<String, Object> m, String key, double amount) {
		m.put(key, d(m, key) + amount);
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	static String today() {
		return String.valueOf(System.currentTimeMillis() / 86400000L);
	}

	String id(String table) {
		int next = counters.containsKey(table) ? counters.get(table) + 1 : 1;
		counters.put(table, next);
		return String.valueOf(next);
	}

	/** An uploaded file's name (or an outside URL) as an absolute URL. */
	static String url(String base, String name) {
		if (name == null || name.length() == 0 || name.startsWith("http")) {
			return name == null ? "" : name;
		}
		return base + ApiUrls.FILES + name;
	}

	static String contentType(String path) {
		return path.endsWith(".amr") ? "audio/amr" : path.endsWith(".png") ? "image/png" : "image/jpeg";
	}

	/** "1995-1-1" as "1995-01-01". */
	static String birthday(String text) {
		String[] parts = text.split("-");
		if (parts.length != 3) {
			return "0000-00-00";
		}
		return String.format("%04d-%02d-%02d", Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
				Integer.parseInt(parts[2].trim()));
	}

	// ---- users ----

	Map<String, Object> newUser() {
		String uid = id("user");
		Map<String, Object> u = map("uid", uid, "username", "", "gender", "1", "mobile", "", "password", "",
				"birthday", "0000-00-00", "city", "", "motto", "", "avatar", "", "level", "1", "role", "",
				"cash", 0.0, "coin", 100.0, "score", 0.0, "tag_notify", "", "key", UUID.randomUUID().toString(),
				"impwd", UUID.randomUUID().toString().substring(0, 8), "created", now(), "inviter", "");
		users.put(uid, u);
		return u;
	}

	Map<String, Object> userBy(String field, String value) {
		for (Map<String, Object> u : users.values()) {
			if (value.length() > 0 && value.equals(s(u, field))) {
				return u;
			}
		}
		return null;
	}

	List<String> tagsOf(String uid) {
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> f : tagFollows) {
			if (uid.equals(f.get("uid"))) {
				names.add(s(f, "tag"));
			}
		}
		return names;
	}

	boolean follows(Map<String, Object> viewer, String uid) {
		return viewer != null && followRow(s(viewer, "uid"), uid) != null;
	}

	Map<String, Object> followRow(String uid, String friendUid) {
		for (Map<String, Object> f : follows) {
			if (uid.equals(f.get("uid")) && friendUid.equals(f.get("friend_uid"))) {
				return f;
			}
		}
		return null;
	}

	/** U: a user as others see them. */
	Map<String, Object> user(Map<String, Object> u, Map<String, Object> viewer, String base) {
		return map("uid", s(u, "uid"), "id", s(u, "uid"), "username", s(u, "username"), "avatar",
				url(base, s(u, "avatar")), "gender", s(u, "gender"), "mobile", s(u, "mobile"), "role", s(u, "role"),
				"level", s(u, "level"), "city", s(u, "city"), "motto", s(u, "motto"), "birthday", s(u, "birthday"),
				"is_follow", follows(viewer, s(u, "uid")) ? 1 : 0);
	}

	static Map<String, Object> brief(Map<String, Object> u, String base) {
		return map("uid", s(u, "uid"), "mobile", s(u, "mobile"), "avatar", url(base, s(u, "avatar")), "username",
				s(u, "username"));
	}

	/** ME: a profile with its counters; the user's own one adds the login fields (LU). */
	Map<String, Object> profile(Map<String, Object> u, Map<String, Object> viewer, String base) {
		String uid = s(u, "uid");
		Map<String, Object> m = user(u, viewer, base);
		int published = 0, received = 0, process = 0;
		for (Map<String, Object> t : tasks.values()) {
			boolean mine = uid.equals(t.get("uid"));
			published += mine ? 1 : 0;
			process += inProcess(t, uid) ? 1 : 0;
		}
		for (Map<String, Object> r : receives) {
			received += uid.equals(r.get("uid")) ? 1 : 0;
		}
		int following = 0;
		for (Map<String, Object> f : follows) {
			following += uid.equals(f.get("uid")) ? 1 : 0;
		}
		m.put("nickname", s(u, "username"));
		m.put("album", "");
		m.put("tag", String.join(",", tagsOf(uid)));
		m.put("tag_notify", tagNotify(u));
		m.put("score", s(u, "score"));
		m.put("cash", num(d(u, "cash")));
		m.put("coin", num(d(u, "coin")));
		m.put("status", "1");
		m.put("reg_time", s(u, "created"));
		m.put("is_checkin", 0);
		m.put("summary", map("task", published, "receive", received, "metoo", 0, "follow", following, "reward", 0,
				"process", process, "skill", 0, "skillMyOrder", 0, "skillMyManageOrder", 0));
		if (u == viewer) {
			m.put("key", s(u, "key"));
			m.put("impwd", s(u, "impwd"));
			m.put("invite", s(u, "username").length() == 0 ? 1 : 0);
			m.put("weibo", s(u, "weibo_uid"));
			m.put("qq", s(u, "qq_openid"));
			m.put("wechat", s(u, "wechat_openid"));
		}
		return m;
	}

	/**
	 * Push switches as the app reads them (PushTagConfig): [[global], [one per followed tag]]; each
	 * is on unless the user saved it off.
	 */
	@SuppressWarnings("unchecked")
	String tagNotify(Map<String, Object> u) {
		Set<String> off = new HashSet<String>();
		List<?> saved = UseekServer.jsonList(s(u, "tag_notify"));
		for (Object group : saved == null ? new ArrayList<Object>() : saved) {
			for (Object tag : (List<?>) group) {
				if (s((Map<String, Object>) tag, "switch").equals("0")) {
					off.add(s((Map<String, Object>) tag, "tag"));
				}
			}
		}
		List<Object> tags = new ArrayList<Object>();
		for (String tag : tagsOf(s(u, "uid"))) {
			tags.add(map("tag", tag, "switch", off.contains(tag) ? 0 : 1));
		}
		Object global = map("tag", "全部", "switch", off.contains("全部") ? 0 : 1);
		return UseekServer.GSON.toJson(Arrays.asList(Arrays.asList(global), tags));
	}

	static Map<String, Object> credit(Map<String, Object> u) {
		return map("score", num(d(u, "score")), "coin", num(d(u, "coin")));
	}

	static Map<String, Object> dot() {
		return map("msg", 0, "wallet", 0);
	}

	/** The answer of login, register and profile changes: the full user, credit and dot. */
	Map<String, Object> login(Map<String, Object> u, String base, String msg) {
		Map<String, Object> answer = UseekServer.ok(profile(u, u, base), msg);
		answer.put("credit", credit(u));
		answer.put("dot", dot());
		return answer;
	}

	// ---- tasks, comments, takes ----

	Map<String, Object> task(String id) throws UseekServer.Fail {
		Map<String, Object> t = tasks.get(id);
		if (t == null) {
			throw new UseekServer.Fail(1020, "悬赏不存在");
		}
		return t;
	}

	List<Map<String, Object>> receivesOf(String taskId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : receives) {
			if (taskId.equals(r.get("task_id"))) {
				list.add(r);
			}
		}
		return list;
	}

	Map<String, Object> receiveOf(String taskId, String uid) {
		for (Map<String, Object> r : receivesOf(taskId)) {
			if (uid.equals(r.get("uid"))) {
				return r;
			}
		}
		return null;
	}

	/** Open, taken and not yet completed, published or taken by the user. */
	boolean inProcess(Map<String, Object> t, String uid) {
		int period = (Integer) t.get("period");
		return (Integer) t.get("status") == 1 && period >= 1 && period <= 3
				&& (uid.equals(t.get("uid")) || receiveOf(s(t, "id"), uid) != null);
	}

	int commentCount(String taskId) {
		int count = 0;
		for (Map<String, Object> c : comments) {
			count += taskId.equals(c.get("task_id")) ? 1 : 0;
		}
		return count;
	}

	/** T: a task as the feeds and the detail show it. */
	Map<String, Object> task(Map<String, Object> t, Map<String, Object> viewer, String base) {
		String id = s(t, "id");
		List<Object> photos = new ArrayList<Object>();
		for (Object name : (List<?>) t.get("photo")) {
			photos.add(url(base, (String) name));
		}
		List<Object> takers = new ArrayList<Object>();
		int agreed = 0;
		for (Map<String, Object> r : receivesOf(id)) {
			Map<String, Object> taker = user(users.get(s(r, "uid")), viewer, base);
			taker.put("agreed", r.get("agreed"));
			agreed += (Integer) r.get("agreed");
			takers.add(taker);
		}
		Map<String, Object> mine = viewer == null ? null : receiveOf(id, s(viewer, "uid"));
		return map("id", id, "uid", s(t, "uid"), "user", user(users.get(s(t, "uid")), viewer, base), "content",
				s(t, "content"), "created", s(t, "created"), "updated", s(t, "updated"), "status", t.get("status"),
				"period", t.get("period"), "tag", t.get("tag"), "photo", photos, "cash", num(d(t, "cash")), "coin",
				num(d(t, "total_coin")), "total_cash", num(d(t, "total_cash")), "total_coin", num(d(t, "total_coin")),
				"thank_cash", 0, "thank_coin", 0, "quota", 1, "is_prepay", 0, "location", s(t, "location"), "address",
				s(t, "address"), "latitude", s(t, "latitude"), "longitude", s(t, "longitude"), "geohash", "",
				"deadline", "0", "topic_id", "0", "comment_nums", String.valueOf(commentCount(id)), "metoo_nums", "0",
				"is_metoo", 0, "agreed", agreed, "audio", t.get("audio"), "is_receive", mine == null ? 0 : 1, "is_agreed",
				mine == null ? 0 : mine.get("agreed"), "custom_sort", 0, "rank", "0", "receive",
				map("count", takers.size(), "items", takers));
	}

	/**
	 * The top-level comments of one task, tip request or service (key names the id field),
	 * newest first, older than the comment id start, limit of them (0: all); count is all its
	 * comments, replies too.
	 */
	Map<String, Object> commentPage(List<Map<String, Object>> all, String key, String id, int start, int limit,
			String base) {
		List<Map<String, Object>> roots = new ArrayList<Map<String, Object>>();
		int count = 0;
		for (Map<String, Object> c : all) {
			if (id.equals(c.get(key))) {
				count++;
				if ("0".equals(c.get("parent_id")) && (start == 0 || Integer.parseInt(s(c, "id")) < start)) {
					roots.add(0, c);
				}
			}
		}
		int shown = limit > 0 ? Math.min(limit, roots.size()) : roots.size();
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> c : roots.subList(0, shown)) {
			items.add(comment(c, all, base));
		}
		return map("count", count, "next", shown < roots.size() ? 1 : 0, "items", items);
	}

	/** C: a comment; a top-level one carries its replies (from the list all it is in), oldest first. */
	Map<String, Object> comment(Map<String, Object> c, List<Map<String, Object>> all, String base) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(c);
		m.put("user", user(users.get(s(c, "uid")), null, base));
		Map<String, Object> at = users.get(s(c, "at_uid"));
		if (at != null) {
			m.put("at_user", user(at, null, base));
		}
		if ("0".equals(c.get("parent_id"))) {
			List<Object> replies = new ArrayList<Object>();
			for (Map<String, Object> reply : all) {
				if (s(c, "id").equals(reply.get("parent_id"))) {
					replies.add(comment(reply, all, base));
				}
			}
			m.put("reply", replies);
		}
		return m;
	}

	/** R: a take of a task, with the taker and the publisher. */
	Map<String, Object> receive(Map<String, Object> r, String base) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(r);
		m.put("cash", num(d(r, "cash")));
		m.put("show", 1);
		m.put("user", user(users.get(s(r, "uid")), null, base));
		m.put("task_user", brief(users.get(s(r, "task_uid")), base));
		return m;
	}

	/** Quest progress claims, per user. */
	Set<String> claimed(String uid) {
		if (!claimed.containsKey(uid)) {
			claimed.put(uid, new HashSet<String>());
		}
		return claimed.get(uid);
	}
}
