package com.brametec.useek.server;

// Part of the stand-in for the app's backend (see UseekServer): app config, accounts and login,
// profile, follows, uploads, friends and contacts, invites, growth quests, feedback and reports.

import static com.brametec.useek.server.Store.map;
import static com.brametec.useek.server.Store.now;
import static com.brametec.useek.server.Store.s;
import static com.brametec.useek.server.UseekServer.ok;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.server.UseekServer.Fail;
import com.brametec.useek.server.UseekServer.Handler;
import com.brametec.useek.server.UseekServer.Req;
import com.easemob.chat.EMContactManager;

class Accounts {

	/** Growth quests: id, group, action, title, reward coin; group G0 is daily. */
	static final String[][] QUESTS = { { "1", "G0", "login", "每日登录", "5" }, { "2", "G0", "task_insert", "发布一个悬赏", "10" },
			{ "3", "G2", "profile", "完善个人资料", "20" }, { "4", "G2", "tag", "关注感兴趣的标签", "10" },
			{ "5", "G2", "account", "绑定手机号", "20" }, { "6", "G2", "task_list", "揭榜一个悬赏", "10" } };
	static final int INVITE_QUOTA = 10;
	static final double INVITE_COIN = 10;
	/** The stand-in for Weibo's friend graph (see the file's head). */
	static final String WEIBO_FRIENDS = "stubs/weibo/friends.txt";

	private final Store store;

	Accounts(Store store) {
		this.store = store;
	}

	void routes(Map<String, Handler> r) {
		r.put(ApiUrls.APP_CONFIG, this::config);
		r.put(ApiUrls.USER_VERIFYCODE, this::verifycode);
		r.put(ApiUrls.USER_REGISTER, this::register);
		r.put(ApiUrls.USER_LOGIN, this::login);
		r.put(ApiUrls.USER_FINDPWD, this::findpwd);
		r.put(ApiUrls.USER_BINDPHONE, this::bindphone);
		r.put(ApiUrls.USER_UPDATE, this::update);
		r.put(ApiUrls.USER_PROFILE, this::profile);
		r.put(ApiUrls.USER_FOLLOW, this::follow);
		r.put(ApiUrls.USER_UNFOLLOW, this::unfollow);
		r.put(ApiUrls.UPLOAD_IMAGE, this::uploadImage);
		r.put(ApiUrls.UPLOAD_AUDIO, this::uploadAudio);
		r.put(ApiUrls.FRIEND_LIST, this::friends);
		r.put(ApiUrls.FRIEND_CONTACTS, this::contacts);
		r.put(ApiUrls.FRIEND_UPLOAD_CONTACTS, this::uploadContacts);
		r.put(ApiUrls.FRIEND_WEIBO_INVITE, this::weiboInvite);
		r.put(ApiUrls.FRIEND_INVITE_INFO, this::inviteInfo);
		r.put(ApiUrls.FRIEND_INVITED, this::invited);
		r.put(ApiUrls.CHAT_BLACKLIST, this::blacklist);
		r.put(ApiUrls.ME_TASK_QUEST, this::quests);
		r.put(ApiUrls.ME_FINISH_TASK_QUEST, this::finishQuest);
		r.put(ApiUrls.FEEDBACK_INSERT, this::feedback);
		r.put(ApiUrls.REPORT_INSERT, this::report);
		r.put(ApiUrls.SHARE_LOG, this::share);
	}

	Map<String, Object> config(Req r) {
		String logo = Store.url(r.base, Store.SEED_IMAGE);
		Map<String, Object> notify = map("adp_dt", "交易成功", "adp_hb", "赏金已到账", "agr_tt", "你被选为揭榜人", "cmt_tt",
				"评论了你的悬赏", "fns_dt", "任务已完成", "fns_tt", "揭榜人已完成任务", "fol_tt", "关注了你", "pay_dt", "订单待支付",
				"pay_tt", "悬赏待支付", "rpl_tt", "回复了你的评论", "rcv_tt", "揭了你的榜", "thx_tt", "感谢你的揭榜", "thx_hb",
				"获得5U钻", "thx_dt", "打赏已发放");
		String latest = store.latestVersion, offered = store.otaVersion != null ? store.otaVersion : latest;
		return ok(map("id", "1", "IM_STATUS", 1, "TASK_MAX_CASH", 5000, "A_LATEST_VERSION", latest, "A_OTA_VERSION",
				store.otaVersion, "A_DOWNLOAD_URL", offered == null ? r.base : Store.url(r.base, Store.APK), "A_WHATS_NEW",
				offered == null ? "" : "友赏 " + offered + " 已发布",
				"SHARE_LOGO_PATH", logo, "TS", now(), "LANDING_VIEW", 0, "ROBOT_UID", "2", "REWARD_MSG",
				Arrays.asList("谢谢你的帮助", "辛苦了"), "delay_days", 3, "IM_NOTIFY", notify, "IM_BIZ", map(), "TASK_TOPIC",
				new ArrayList<Object>()));
	}

	/** The app makes the code and checks what the user types; the server keeps it for later. */
	Map<String, Object> verifycode(Req r) throws Fail {
		String mobile = r.p("to");
		boolean known = store.userBy("mobile", mobile) != null;
		if (r.p("biz").equals("register") && known) {
			throw new Fail(1004, "该手机号已注册");
		}
		if (r.p("biz").equals("retrieve") && !known) {
			throw new Fail(1005, "该手机号未注册");
		}
		store.codes.put(mobile + "|" + r.p("biz"), r.p("verifycode"));
		System.out.println("SMS to " + mobile + ": " + r.p("verifycode"));
		return ok(null, "验证码已发送");
	}

	private void checkCode(String mobile, String biz, Object code) throws Fail {
		if (code == null || !String.valueOf(code).equals(store.codes.get(mobile + "|" + biz))) {
			throw new Fail(1006, "验证码错误");
		}
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> register(Req r) throws Fail {
		Map<String, Object> data = (Map<String, Object>) UseekServer.decrypt(r.p("data"));
		String mobile = s(data, "mobile");
		if (mobile.length() > 0) {
			checkCode(mobile, "register", data.get("verifycode"));
			if (store.userBy("mobile", mobile) != null) {
				throw new Fail(1004, "该手机号已注册");
			}
		}
		for (String account : new String[] { "wechat_openid", "qq_openid", "weibo_uid" }) {
			if (store.userBy(account, s(data, account)) != null) {
				throw new Fail(1007, "该账号已注册");
			}
		}
		Map<String, Object> u = store.newUser();
		for (String field : new String[] { "username", "gender", "city", "avatar", "mobile", "password", "channel",
				"wechat_openid", "union_id", "qq_openid", "weibo_uid", "weibo_token" }) {
			if (data.containsKey(field)) {
				u.put(field, s(data, field));
			}
		}
		u.put("birthday", Store.birthday(s(data, "birthday")));
		u.put("login_day", Store.today());
		Map<String, Object> inviter = store.users.get(s(data, "invite_code"));
		if (inviter != null && invitedBy(s(inviter, "uid")).size() < INVITE_QUOTA) {
			u.put("inviter", s(inviter, "uid"));
			Store.add(inviter, "coin", INVITE_COIN);
		}
		return store.login(u, r.base, "注册成功");
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> login(Req r) throws Fail {
		Map<String, Object> data = (Map<String, Object>) UseekServer.decrypt(r.p("data"));
		Map<String, Object> u = null;
		if (data.containsKey("username")) {
			u = store.userBy("mobile", s(data, "username"));
			if (u == null) {
				throw new Fail(1002, "账号不存在");
			}
			if (!s(u, "password").equals(s(data, "password"))) {
				throw new Fail(1001, "密码错误");
			}
		} else {
			for (String account : new String[] { "wechat_openid", "qq_openid", "weibo_uid" }) {
				if (u == null) {
					u = store.userBy(account, s(data, account));
				}
			}
			if (u == null) {
				throw new Fail(1002, "账号未注册");
			}
		}
		u.put("login_day", Store.today());
		return store.login(u, r.base, "登录成功");
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> findpwd(Req r) throws Fail {
		Map<String, Object> data = (Map<String, Object>) UseekServer.decrypt(r.p("data"));
		String mobile = s(data, "mobile");
		checkCode(mobile, "retrieve", data.get("verifycode"));
		Map<String, Object> u = store.userBy("mobile", mobile);
		if (u == null) {
			throw new Fail(1005, "该手机号未注册");
		}
		u.put("password", s(data, "password"));
		return ok(map("id", s(u, "uid")), "密码已重置");
	}

	Map<String, Object> bindphone(Req r) throws Fail {
		Map<String, Object> me = r.me();
		checkCode(r.p("mobile"), "register", r.p("verifycode"));
		Map<String, Object> other = store.userBy("mobile", r.p("mobile"));
		if (other != null && other != me) {
			throw new Fail(1004, "该手机号已注册");
		}
		me.put("mobile", r.p("mobile"));
		return store.login(me, r.base, "绑定成功");
	}

	/** One endpoint for every profile change: only the fields sent are changed. */
	Map<String, Object> update(Req r) throws Fail {
		Map<String, Object> me = r.me();
		for (String field : new String[] { "avatar", "username", "gender", "motto", "city", "tag_notify", "weibo_uid",
				"weibo_token" }) {
			if (r.p.containsKey(field)) {
				me.put(field, r.p(field));
			}
		}
		if (r.has("birthday")) {
			me.put("birthday", Store.birthday(r.p("birthday")));
		}
		if (r.p.containsKey("tag")) {
			List<String> wanted = new ArrayList<String>();
			for (String tag : r.p("tag").split(",")) {
				if (tag.trim().length() > 0 && !wanted.contains(tag.trim())) {
					wanted.add(tag.trim());
				}
			}
			String uid = s(me, "uid");
			for (Iterator<Map<String, Object>> it = store.tagFollows.iterator(); it.hasNext();) {
				Map<String, Object> f = it.next();
				if (uid.equals(f.get("uid")) && !wanted.remove(s(f, "tag"))) {
					it.remove();
				}
			}
			for (String tag : wanted) {
				store.tagFollows.add(map("id", store.id("tagfollow"), "uid", uid, "tag", tag));
			}
		}
		return store.login(me, r.base, "修改成功");
	}

	Map<String, Object> profile(Req r) throws Fail {
		Map<String, Object> u = r.has("user_id") ? store.users.get(r.p("user_id")) : r.me();
		if (u == null) {
			throw new Fail(1008, "用户不存在");
		}
		return ok(store.profile(u, r.me, r.base));
	}

	/** Follow and unfollow never fail (the app reads msg as a resource id then). */
	Map<String, Object> follow(Req r) throws Fail {
		String uid = s(r.me(), "uid");
		String friend = r.p("friend_uid");
		if (store.users.containsKey(friend) && !friend.equals(uid) && store.followRow(uid, friend) == null) {
			String now = now();
			store.follows.add(map("id", store.id("follow"), "uid", uid, "friend_uid", friend, "status", "1", "created",
					now, "updated", now));
		}
		return ok(null);
	}

	Map<String, Object> unfollow(Req r) throws Fail {
		store.follows.remove(store.followRow(s(r.me(), "uid"), r.p("friend_uid")));
		return ok(null);
	}

	private String keep(Req r, String folder, String defaultExtension) throws Fail {
		byte[] file = r.files.get("upload");
		if (file == null) {
			throw new Fail(1009, "没有上传文件");
		}
		String fileName = r.fileNames.get("upload");
		int dot = fileName.lastIndexOf('.');
		String name = folder + store.id("file") + (dot > 0 ? fileName.substring(dot) : defaultExtension);
		store.files.put(name, file);
		return name;
	}

	static String md5(byte[] bytes) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}

	Map<String, Object> uploadImage(Req r) throws Exception {
		String name = keep(r, "img/", ".jpg");
		String url = Store.url(r.base, name);
		Map<String, Object> answer = ok(map("biz", r.has("biz") ? r.p("biz") : "task", "name", name, "md5",
				md5(store.files.get(name)), "title", r.fileNames.get("upload"), "url", url));
		answer.put("result", url);
		return answer;
	}

	Map<String, Object> uploadAudio(Req r) throws Exception {
		String name = keep(r, "audio/", ".amr");
		return ok(map("md5", md5(store.files.get(name)), "name", Store.url(r.base, name), "title",
				r.fileNames.get("upload"), "biz", r.p("biz"), "second", r.i("second")));
	}

	/** My friends: the users I follow. */
	Map<String, Object> friends(Req r) throws Fail {
		String uid = s(r.me(), "uid");
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> f : store.follows) {
			if (uid.equals(f.get("uid"))) {
				Map<String, Object> row = map("friend", store.user(store.users.get(s(f, "friend_uid")), r.me, r.base));
				row.putAll(f);
				items.add(row);
			}
		}
		return ok(map("next", 0, "items", items));
	}

	/**
	 * Uploaded contacts or Weibo friends: members (a user has that mobile or has bound that Weibo
	 * uid) and guests (to invite by SMS or over Weibo).
	 */
	Map<String, Object> contacts(Req r) throws Exception {
		String uid = s(r.me(), "uid");
		String source = r.p("source");
		boolean weibo = source.equals("weibo");
		List<Object> groups = new ArrayList<Object>();
		List<Map<String, Object>> mine = weibo ? weiboFriends() : source.equals("mobile") ? store.contacts.get(uid) : null;
		if (mine != null && r.i("start") == 0) {
			List<Object> members = new ArrayList<Object>(), guests = new ArrayList<Object>();
			for (Map<String, Object> c : mine) {
				Map<String, Object> u = store.userBy(weibo ? "weibo_uid" : "mobile", s(c, "ukid"));
				Map<String, Object> row = map("id", s(c, "id"), "ukid", s(c, "ukid"), "uid", uid, "name", s(c, "name"),
						"avatar", Store.url(r.base, s(c, "avatar")), "source", source, "created", s(c, "created"),
						"isinvite", weibo && store.weiboInvites.contains(uid + "|" + s(c, "ukid")) ? "1" : "0", "isfollow", 0);
				if (u != null) {
					row.put("user", Store.brief(u, r.base));
					row.put("friend_uid", s(u, "uid"));
					row.put("avatar", Store.url(r.base, s(u, "avatar")));
					row.put("gender", s(u, "gender"));
					row.put("isfollow", store.follows(r.me, s(u, "uid")) ? 1 : 0);
					members.add(row);
				} else {
					guests.add(row);
				}
			}
			groups.add(map("group", "member", "count", members.size(), "items", members));
			groups.add(map("group", "guest", "count", guests.size(), "items", guests));
		}
		return ok(map("next", 0, "items", groups));
	}

	/** The Weibo friends of the signed-in Weibo account: the stand-in file, one weibo uid|name|avatar a line. */
	static List<Map<String, Object>> weiboFriends() throws IOException {
		List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
		for (String line : Files.readAllLines(Paths.get(WEIBO_FRIENDS), StandardCharsets.UTF_8)) {
			if (line.length() > 0 && !line.startsWith("#")) {
				String[] f = line.split("\\|");
				friends.add(map("id", f[0], "ukid", f[0], "name", f[1], "avatar", f[2]));
			}
		}
		return friends;
	}

	/** data: the encrypted contact list, each entry a sorted pair of phone and name. */
	Map<String, Object> uploadContacts(Req r) throws Fail {
		String uid = s(r.me(), "uid");
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Object entry : (List<?>) UseekServer.decrypt(r.p("data"))) {
			String phone = "", name = "";
			for (Object value : (List<?>) entry) {
				String text = String.valueOf(value);
				if (phone.length() == 0 && text.replaceAll("[\\s+-]", "").matches("\\d+")) {
					phone = text.replaceAll("[\\s-]", "");
				} else {
					name = text;
				}
			}
			mine.add(map("id", store.id("contact"), "ukid", phone, "name", name.length() > 0 ? name : phone, "created",
					now()));
		}
		store.contacts.put(uid, mine);
		return ok(null, "上传成功");
	}

	/** An invite to a Weibo friend (by weibo uid) who has not joined: recorded, shown in the list. */
	Map<String, Object> weiboInvite(Req r) throws Exception {
		for (Map<String, Object> friend : weiboFriends()) {
			if (s(friend, "id").equals(r.p("id"))) {
				store.weiboInvites.add(s(r.me(), "uid") + "|" + r.p("id"));
				return ok(null, "邀请已发送");
			}
		}
		throw new Fail(1013, "不是你的微博好友");
	}

	private List<Object> invitedBy(String uid) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> u : store.users.values()) {
			if (uid.equals(u.get("inviter"))) {
				list.add(u);
			}
		}
		return list;
	}

	Map<String, Object> inviteInfo(Req r) throws Fail {
		Map<String, Object> me = r.me();
		String pic = Store.url(r.base, Store.SEED_IMAGE);
		String summary = "每邀请一位好友注册，奖励" + (long) INVITE_COIN + "U钻";
		return ok(map("id", s(me, "uid"), "user", Store.brief(me, r.base), "share_title", "邀请好友加入友赏", "summary",
				summary, "cash", 0, "coin", Store.num(INVITE_COIN), "quota",
				INVITE_QUOTA - invitedBy(s(me, "uid")).size(), "bg", pic, "agent", "", "title", "邀请好友", "share_pic",
				pic, "share_summary", summary, "share_url", r.base + "?invite_code=" + s(me, "uid")));
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> invited(Req r) throws Fail {
		List<Object> list = new ArrayList<Object>();
		for (Object u : invitedBy(s(r.me(), "uid"))) {
			list.add(Store.brief((Map<String, Object>) u, r.base));
		}
		return ok(list);
	}

	/** Blocking happens in the chat service (a user's chat name is the uid): its blacklist, as users. */
	Map<String, Object> blacklist(Req r) throws Fail {
		List<Object> list = new ArrayList<Object>();
		for (String uid : EMContactManager.getInstance().blacklist(s(r.me(), "uid"))) {
			if (store.users.containsKey(uid)) {
				list.add(store.user(store.users.get(uid), r.me, r.base));
			}
		}
		return ok(list);
	}

	private boolean questDone(Map<String, Object> me, String action) {
		String uid = s(me, "uid");
		if (action.equals("login")) {
			return Store.today().equals(me.get("login_day"));
		} else if (action.equals("task_insert")) {
			for (Map<String, Object> t : store.tasks.values()) {
				if (uid.equals(t.get("uid")) && Long.parseLong(s(t, "created")) / 86400 == Long.parseLong(Store.today())) {
					return true;
				}
			}
			return false;
		} else if (action.equals("profile")) {
			return s(me, "avatar").length() > 0 && s(me, "motto").length() > 0;
		} else if (action.equals("tag")) {
			return !store.tagsOf(uid).isEmpty();
		} else if (action.equals("account")) {
			return s(me, "mobile").length() > 0;
		}
		for (Map<String, Object> receive : store.receives) {
			if (uid.equals(receive.get("uid"))) {
				return true;
			}
		}
		return false;
	}

	private static String claimKey(String[] quest) {
		return quest[1].equals("G0") ? quest[0] + ":" + Store.today() : quest[0];
	}

	/** Status "0" to do, "1" done and claimable, "2" claimed. */
	Map<String, Object> quests(Req r) throws Fail {
		Map<String, Object> me = r.me();
		Map<String, Object> groups = map("G0", new ArrayList<Object>(), "G1", new ArrayList<Object>(), "G2",
				new ArrayList<Object>(), "G3", new ArrayList<Object>(), "G4", new ArrayList<Object>());
		for (String[] q : QUESTS) {
			boolean done = questDone(me, q[2]);
			String status = store.claimed(s(me, "uid")).contains(claimKey(q)) ? "2" : done ? "1" : "0";
			@SuppressWarnings("unchecked")
			List<Object> group = (List<Object>) groups.get(q[1]);
			group.add(map("id", q[0], "uid", s(me, "uid"), "quest_id", q[0], "quest_level", "1", "quest_type", q[1],
					"created", s(me, "created"), "status", status, "desc", q[3], "receive", status.equals("2") ? "1" : "0",
					"quest_group", q[1].substring(1), "quest_title", q[3], "quest_name",
					q[1].equals("G0") ? "每日任务" : "成长任务", "quest_icon", Store.url(r.base, Store.SEED_IMAGE),
					"step_name", q[3], "step_desc", q[3], "action", q[2], "progress_rate", done ? "1/1" : "0/1",
					"reward", map("coin", q[4])));
		}
		return ok(map("items", groups));
	}

	Map<String, Object> finishQuest(Req r) throws Fail {
		Map<String, Object> me = r.me();
		for (String[] q : QUESTS) {
			if (q[0].equals(r.p("id"))) {
				if (!questDone(me, q[2])) {
					throw new Fail(1010, "任务还没有完成");
				}
				if (!store.claimed(s(me, "uid")).add(claimKey(q))) {
					throw new Fail(1011, "奖励已领取");
				}
				Store.add(me, "coin", Double.parseDouble(q[4]));
				Map<String, Object> answer = ok(map("coin", Long.parseLong(q[4])), "领取成功");
				answer.put("credit", Store.credit(me));
				answer.put("dot", Store.dot());
				return answer;
			}
		}
		throw new Fail(1012, "没有这个任务");
	}

	Map<String, Object> feedback(Req r) {
		Map<String, Object> row = map("id", store.id("feedback"), "uid", r.p("uid"), "content", r.p("content"), "udid",
				r.p("udid"), "status", "0", "created", now());
		store.feedback.add(row);
		return ok(map("id", row.get("id"), "content", row.get("content"), "status", "0", "created", row.get("created")),
				"感谢你的反馈");
	}

	Map<String, Object> report(Req r) throws Fail {
		store.reports.add(map("id", store.id("report"), "uid", s(r.me(), "uid"), "biz", r.p("biz"), "biz_id",
				r.p("biz_id"), "created", now()));
		return ok(null, "举报成功");
	}

	/** A share earns 1 coin (the app tells the user so). */
	Map<String, Object> share(Req r) throws Fail {
		store.shares.add(map("id", store.id("share"), "uid", s(r.me(), "uid"), "key", r.p("key"), "soure", r.p("soure"),
				"created", now()));
		Store.add(r.me(), "coin", 1);
		Map<String, Object> answer = ok(null);
		answer.put("credit", Store.credit(r.me()));
		return answer;
	}
}
