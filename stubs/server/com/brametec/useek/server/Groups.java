package com.brametec.useek.server;

// Part of the stand-in for the app's backend (see UseekServer): circles ("友赏圈"), their members,
// invitations, the tasks spread to them and the reports on those. Each circle's chat is a group of
// the chat stand-in, which the backend makes and keeps in step with the members, as the real
// backend does through the chat service.

import static com.brametec.useek.server.Store.map;
import static com.brametec.useek.server.Store.now;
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
import com.easemob.chat.EMGroupManager;

class Groups {

	/** A user may found this many circles. */
	static final int MAX_OWNED = 3;
	/** A member is new for this many seconds after joining. */
	static final long NEW_SECONDS = 3 * 86400;
	static final int PAGE = 20;

	private final Store store;
	final Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
	/** group_id, uid, role (1 founder, 0 member), notify, joined. */
	final List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
	/** group_id, task_id, uid, state ("" shown, "fold", "ignore"). */
	final List<Map<String, Object>> spreads = new ArrayList<Map<String, Object>>();
	/** group_id, uid (invited), inviter. */
	final List<Map<String, Object>> invites = new ArrayList<Map<String, Object>>();

	Groups(Store store) {
		this.store = store;
	}

	void routes(Map<String, Handler> r) {
		r.put(ApiUrls.GROUP_CHECK, this::check);
		r.put(ApiUrls.GROUP_CREATE, this::create);
		r.put(ApiUrls.GROUP_ROLE, this::role);
		r.put(ApiUrls.GROUP_PROFILE, this::profile);
		r.put(ApiUrls.GROUP_JOIN, this::join);
		r.put(ApiUrls.GROUP_OUT, this::leave);
		r.put(ApiUrls.GROUP_NOTIFY, this::notify);
		r.put(ApiUrls.GROUP_MEMBERS, this::members);
		r.put(ApiUrls.GROUP_UPDATE, this::update);
		r.put(ApiUrls.GROUP_SEARCH, this::search);
		r.put(ApiUrls.GROUP_MINE, this::mine);
		r.put(ApiUrls.GROUP_SPREAD, this::spread);
		r.put(ApiUrls.GROUP_REPORT, this::report);
		r.put(ApiUrls.GROUP_REPORT_FOLD, req -> judge(req, "fold"));
		r.put(ApiUrls.GROUP_REPORT_IGNORE, req -> judge(req, "ignore"));
		r.put(ApiUrls.GROUP_INVITE_LIST, this::inviteList);
		r.put(ApiUrls.GROUP_INVITE, this::invite);
	}

	// ---- state ----

	Map<String, Object> group(String id) throws Fail {
		Map<String, Object> g = groups.get(id);
		if (g == null) {
			throw new Fail(1060, "友赏圈不存在");
		}
		return g;
	}

	Map<String, Object> member(String groupId, String uid) {
		for (Map<String, Object> m : members) {
			if (groupId.equals(m.get("group_id")) && uid.equals(m.get("uid"))) {
				return m;
			}
		}
		return null;
	}

	List<Map<String, Object>> membersOf(String groupId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : members) {
			if (groupId.equals(m.get("group_id"))) {
				list.add(m);
			}
		}
		return list;
	}

	/** -1 not a member, 0 member, 1 founder. */
	int roleOf(String groupId, Map<String, Object> user) {
		Map<String, Object> m = user == null ? null : member(groupId, s(user, "uid"));
		return m == null ? -1 : (Integer) m.get("role");
	}

	Map<String, Object> founder(Req r, String groupId) throws Fail {
		if (roleOf(groupId, r.me()) != 1) {
			throw new Fail(1061, "只有圈主可以管理友赏圈");
		}
		return group(groupId);
	}

	boolean isNew(Map<String, Object> m) {
		return Long.parseLong(s(m, "joined")) > Long.parseLong(now()) - NEW_SECONDS;
	}

	/** The spreads to the circle that were reported and not yet folded or ignored. */
	List<Map<String, Object>> reported(String groupId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> spread : spreads) {
			if (groupId.equals(spread.get("group_id")) && "".equals(spread.get("state"))) {
				for (Map<String, Object> report : store.reports) {
					if ("task".equals(report.get("biz")) && spread.get("task_id").equals(report.get("biz_id"))) {
						list.add(spread);
						break;
					}
				}
			}
		}
		return list;
	}

	/** A member as the member list shows one: "3" added to the role marks the founder. */
	Map<String, Object> memberOut(Map<String, Object> m, Req r) {
		Map<String, Object> u = store.user(store.users.get(s(m, "uid")), r.me, r.base);
		u.put("role", s(u, "role") + ((Integer) m.get("role") == 1 ? "3" : ""));
		u.put("is_new", isNew(m));
		return u;
	}

	/** G: a circle as the caller sees it. */
	Map<String, Object> out(Map<String, Object> g, Req r) {
		String id = s(g, "id");
		List<Object> items = new ArrayList<Object>();
		int newbies = 0;
		for (Map<String, Object> m : membersOf(id)) {
			items.add(memberOut(m, r));
			newbies += isNew(m) ? 1 : 0;
		}
		Map<String, Object> mine = r.me == null ? null : member(id, s(r.me, "uid"));
		int role = roleOf(id, r.me);
		return map("id", id, "uid", s(g, "uid"), "name", s(g, "name"), "desc", s(g, "desc"), "avatar",
				Store.url(r.base, s(g, "avatar")), "private", s(g, "private"), "password", role == 1 ? s(g, "password") : "",
				"im_id", s(g, "im_id"), "created", s(g, "created"), "founder",
				store.user(store.users.get(s(g, "uid")), r.me, r.base), "role", role, "notify",
				mine == null ? 0 : mine.get("notify"), "member_count", String.valueOf(items.size()), "newbie_count",
				String.valueOf(newbies), "report_count", String.valueOf(reported(id).size()), "members",
				map("count", items.size(), "items", items));
	}

	void addMember(Map<String, Object> g, String uid, int role) throws Exception {
		members.add(map("group_id", s(g, "id"), "uid", uid, "role", role, "notify", 1, "joined", now()));
		EMGroupManager.getInstance().addUsersToGroup(s(g, "im_id"), new String[] { uid });
	}

	void removeMember(Map<String, Object> g, String uid) throws Exception {
		members.remove(member(s(g, "id"), uid));
		EMGroupManager.getInstance().removeUserFromGroup(s(g, "im_id"), uid);
	}

	// ---- endpoints ----

	/** The four conditions for founding a circle: phone bound, name, birthday, fewer than MAX_OWNED. */
	List<Object> conditions(Map<String, Object> me) {
		int owned = 0;
		for (Map<String, Object> g : groups.values()) {
			owned += s(me, "uid").equals(g.get("uid")) ? 1 : 0;
		}
		List<Object> flags = new ArrayList<Object>();
		flags.add(s(me, "mobile").length() > 0 ? 1 : 0);
		flags.add(s(me, "username").length() > 0 ? 1 : 0);
		flags.add(s(me, "birthday").equals("0000-00-00") ? 0 : 1);
		flags.add(owned < MAX_OWNED ? 1 : 0);
		return flags;
	}

	Map<String, Object> check(Req r) throws Fail {
		return ok(conditions(r.me()));
	}

	Map<String, Object> create(Req r) throws Exception {
		String uid = s(r.me(), "uid");
		if (conditions(r.me).contains(0)) {
			throw new Fail(1062, "暂不满足创建友赏圈的条件");
		}
		if (!r.has("name") || !r.has("desc")) {
			throw new Fail(1063, "友赏圈名称和描述不能为空");
		}
		String im = EMGroupManager.getInstance().createPrivateGroup(r.p("name"), r.p("desc"), new String[0], true)
				.getGroupId();
		Map<String, Object> g = map("id", store.id("group"), "uid", uid, "name", r.p("name"), "desc", r.p("desc"),
				"avatar", r.p("avatar"), "private", r.has("password") ? "1" : "0", "password", r.p("password"), "im_id", im,
				"created", now());
		groups.put(s(g, "id"), g);
		addMember(g, uid, 1);
		return ok(out(g, r), "创建成功");
	}

	Map<String, Object> role(Req r) throws Fail {
		String id = s(group(r.p("id")), "id");
		boolean invited = false;
		for (Map<String, Object> invite : invites) {
			invited |= id.equals(invite.get("group_id")) && s(r.me(), "uid").equals(invite.get("uid"));
		}
		return ok(map("current_user_role", String.valueOf(roleOf(id, r.me)), "invite_enabled",
				invited || r.p("is_bubble").equals("1") ? "1" : "0"));
	}

	Map<String, Object> profile(Req r) throws Fail {
		return ok(out(group(r.p("id")), r));
	}

	Map<String, Object> join(Req r) throws Exception {
		Map<String, Object> g = group(r.p("id"));
		if (roleOf(r.p("id"), r.me()) >= 0) {
			throw new Fail(1064, "你已在这个友赏圈里");
		}
		addMember(g, s(r.me, "uid"), 0);
		return ok(out(g, r), "已加入");
	}

	/** The caller leaves, or the founder removes the member user_id. */
	Map<String, Object> leave(Req r) throws Exception {
		Map<String, Object> g = group(r.p("id"));
		String uid = r.has("user_id") ? r.p("user_id") : s(r.me(), "uid");
		if (r.has("user_id")) {
			founder(r, r.p("id"));
		}
		if (roleOf(r.p("id"), store.users.get(uid)) != 0) {
			throw new Fail(1065, "圈主不能退出，或不在这个友赏圈里");
		}
		removeMember(g, uid);
		return ok(null, "已退出");
	}

	Map<String, Object> notify(Req r) throws Fail {
		Map<String, Object> m = member(s(group(r.p("id")), "id"), s(r.me(), "uid"));
		if (m == null) {
			throw new Fail(1066, "你不在这个友赏圈里");
		}
		m.put("notify", r.i("notify"));
		return ok(null, "设置成功");
	}

	Map<String, Object> members(Req r) throws Fail {
		List<Map<String, Object>> all = membersOf(s(group(r.p("id")), "id"));
		int start = r.i("start"), end = Math.min(all.size(), start + (r.has("limit") ? r.i("limit") : PAGE));
		List<Object> items = new ArrayList<Object>();
		for (int i = start; i < end; i++) {
			items.add(memberOut(all.get(i), r));
		}
		return ok(map("next", end < all.size() ? 1 : 0, "items", items));
	}

	Map<String, Object> update(Req r) throws Fail {
		Map<String, Object> g = founder(r, r.p("id"));
		for (String field : new String[] { "desc", "avatar", "password" }) {
			if (r.has(field)) {
				g.put(field, r.p(field));
			}
		}
		return ok(out(g, r), "修改成功");
	}

	Map<String, Object> search(Req r) {
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> g : groups.values()) {
			if (s(g, "name").contains(r.p("kw")) || s(g, "desc").contains(r.p("kw"))) {
				found.add(out(g, r));
			}
		}
		int start = Math.min(r.i("start"), found.size());
		int end = Math.min(found.size(), start + (r.has("limit") ? r.i("limit") : PAGE));
		return ok(map("next", end < found.size() ? 1 : 0, "items", found.subList(start, end)));
	}

	/** The circles of user_id (else the caller's), but the circle group_id, which a task comes from. */
	Map<String, Object> mine(Req r) throws Fail {
		String uid = r.has("user_id") ? r.p("user_id") : s(r.me(), "uid");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> g : groups.values()) {
			if (member(s(g, "id"), uid) != null && !s(g, "id").equals(r.p("group_id"))) {
				list.add(out(g, r));
			}
		}
		return ok(list);
	}

	Map<String, Object> spread(Req r) throws Fail {
		String id = s(group(r.p("group_id")), "id");
		store.task(r.p("task_id"));
		if (roleOf(id, r.me()) < 0) {
			throw new Fail(1066, "你不在这个友赏圈里");
		}
		for (Map<String, Object> spread : spreads) {
			if (id.equals(spread.get("group_id")) && r.p("task_id").equals(spread.get("task_id"))) {
				return ok(null, "已分发");
			}
		}
		spreads.add(map("group_id", id, "task_id", r.p("task_id"), "uid", s(r.me, "uid"), "state", ""));
		return ok(null, "已分发");
	}

	/** The reported tasks of the circle, for its founder. */
	Map<String, Object> report(Req r) throws Fail {
		Map<String, Object> g = founder(r, r.p("group_id"));
		List<Map<String, Object>> all = reported(r.p("group_id"));
		int start = Math.min(r.i("start"), all.size()), end = Math.min(all.size(), start + PAGE);
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> spread : all.subList(start, end)) {
			items.add(store.task(store.task(s(spread, "task_id")), r.me, r.base));
		}
		return ok(map("group", out(g, r), "next", end < all.size() ? 1 : 0, "items", items));
	}

	/** The founder folds the reported task (it leaves the circle) or ignores the report. */
	Map<String, Object> judge(Req r, String state) throws Fail {
		founder(r, r.p("id"));
		for (Map<String, Object> spread : reported(r.p("id"))) {
			if (r.p("task_id").equals(spread.get("task_id"))) {
				spread.put("state", state);
				return ok(null, "操作成功");
			}
		}
		throw new Fail(1067, "没有这个被举报的榜");
	}

	/** The caller's friends (the users they follow) who are not in the circle. */
	Map<String, Object> inviteList(Req r) throws Fail {
		String id = s(group(r.p("id")), "id");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> f : store.follows) {
			if (s(r.me(), "uid").equals(f.get("uid")) && member(id, s(f, "friend_uid")) == null) {
				list.add(store.user(store.users.get(s(f, "friend_uid")), r.me, r.base));
			}
		}
		return ok(list);
	}

	Map<String, Object> invite(Req r) throws Fail {
		String id = s(group(r.p("id")), "id");
		if (!store.users.containsKey(r.p("user_id"))) {
			throw new Fail(1068, "用户不存在");
		}
		invites.add(map("group_id", id, "uid", r.p("user_id"), "inviter", s(r.me(), "uid")));
		return ok(null, "已发送邀请");
	}
}
