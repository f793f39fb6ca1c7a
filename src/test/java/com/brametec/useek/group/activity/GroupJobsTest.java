package com.brametec.useek.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKPublishFinishedActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.TextMessageBody;

/**
 * The circle ("友赏圈") jobs, each from the screen the host starts with the intent it reads; 小明
 * is logged in on the phone, 小红 acts through the server and the chat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

	@Rule
	public final Backend backend = new Backend();
	private UserInfo2 me;
	private UserInfo2 other;

	@Before
	public void start() throws Exception {
		me = backend.register("13800000001", "小明");
		other = backend.register("13800000002", "小红");
		as(me);
	}

	@Test
	public void createsAPrivateCircleAfterTheCheck() throws Exception {
		Activity verify = start(UKCreatedGroupVerifyActivity.class, new Intent());
		verify.findViewById(R.id.create_group_btn).performClick();
		Activity create = Launch.next(verify);
		((EditText) create.findViewById(R.id.group_name_input)).setText("跑腿圈");
		((EditText) create.findViewById(R.id.group_detail_input)).setText("一起跑腿");
		Launch.cropsTheCameraPhotoAfterARecreation(create, R.id.group_photo);
		create.findViewById(R.id.group_ishow_check).performClick();
		Activity password = Launch.next(create);
		((EditText) password.findViewById(R.id.pwd_edt)).setText("123456");
		shadowOf(create).receiveResult(password.getIntent(), shadowOf(password).getResultCode(),
				shadowOf(password).getResultIntent());
		create.findViewById(R.id.titlebar_right_tv).performClick();
		Launch.settle(1000);

		Activity finish = Launch.next(create);
		assertTrue(finish instanceof UKCreatedGroupFinishActivity);
		JSONObject circle = backend.post(ApiUrls.getOwnerGroupUrl()).getJSONArray("data").getJSONObject(0);
		assertEquals(Arrays.asList("跑腿圈", "1", "123456", 1), Arrays.<Object>asList(circle.getString("name"),
				circle.getString("private"), circle.getString("password"), circle.getInt("role")));
	}

	@Test
	public void joinsACircleIntoItsChatAndQuitsIt() throws Exception {
		as(other);
		String id = circle("跑腿圈", null);
		as(me);
		Activity join = start(UKJoinGroupActivity.class, new Intent().putExtra("id", id));
		join.findViewById(R.id.group_join_send_btn).performClick();
		Launch.settle(1000);
		assertEquals(UKGroupChatActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, profile(id).getInt("role"));
		assertEquals("跑腿圈", EMGroupManager.getInstance().getAllGroups().get(0).getGroupName());

		join = start(UKJoinGroupActivity.class, new Intent().putExtra("id", id));
		TextView quit = (TextView) join.findViewById(R.id.group_manage_tv);
		assertEquals("退出友赏圈", quit.getText().toString());
		quit.performClick();
		Launch.settle(1000);
		assertEquals(-1, profile(id).getInt("role"));
		assertTrue(EMGroupManager.getInstance().getAllGroups().isEmpty());
	}

	@Test
	public void invitesAFriendByAChatMessage() throws Exception {
		backend.post(ApiUrls.getAttentionFriends(), "friend_uid", other.uid);
		Activity invite = start(UKGroupInviteFriendActivity.class, new Intent().putExtra("groupinfo", group(circle("跑腿圈", null))));
		invite.findViewById(R.id.ly_friend_uk).performClick();
		Activity friends = Launch.next(invite);
		Launch.settle(1000);
		ListView list = (ListView) friends.findViewById(R.id.country_lvcountry);
		assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.friend_item_name)).getText().toString());
		list.getChildAt(0).findViewById(R.id.friend_item_invite_ly).performClick();

		as(other);
		assertEquals("邀请你加入", ((TextMessageBody) EMChatManager.getInstance().getAllConversations().get(me.uid)
				.getLastMessage().getBody()).getMessage());
	}

	@Test
	public void foundersRemoveAMember() throws Exception {
		String id = circle("跑腿圈", null);
		as(other);
		backend.post(ApiUrls.getGroupJoinUrl(), "id", id);
		as(me);
		Activity manage = start(UKGroupManageActivity.class, new Intent().putExtra("groupinfo", group(id)));
		manage.findViewById(R.id.manage_member_ly).performClick();
		Activity members = Launch.next(manage);
		Launch.settle(1000);
		ListView list = (ListView) members.findViewById(R.id.listView1);
		assertEquals(2, list.getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Launch.settle(1000);
		assertEquals(1, list.getCount());
		assertEquals("1", profile(id).getString("member_count"));
	}

	@Test
	public void foundersChangeThePasswordOfAPrivateCircle() throws Exception {
		String id = circle("跑腿圈", "111111");
		Activity manage = start(UKGroupManageActivity.class, new Intent().putExtra("groupinfo", group(id)));
		Launch.cropsTheCameraPhotoAfterARecreation(manage, R.id.compile_user_img);
		manage.findViewById(R.id.manage_updatepwd_ly).performClick();
		Activity password = Launch.next(manage);
		((EditText) password.findViewById(R.id.pwd_edt)).setText("654321");
		password.findViewById(R.id.titlebar_right_tv).performClick();
		Launch.settle(1000);
		assertTrue(password.isFinishing());
		assertEquals("654321", shadowOf(password).getResultIntent().getStringExtra("pwd"));
		assertEquals("654321", profile(id).getString("password"));
	}

	@Test
	public void foundersFoldOrIgnoreReportedTasks() throws Exception {
		String id = circle("跑腿圈", null);
		for (String content : new String[] { "帮我取快递", "帮我买咖啡" }) {
			String task = backend.publish(content, "10");
			backend.post(ApiUrls.getTaskSpreadUrl(), "group_id", id, "task_id", task);
			backend.post(ApiUrls.getUKShareReportTaskUrl(), "biz", "task", "biz_id", task);
		}
		Activity reports = start(UKGroupReportActivity.class, new Intent().putExtra("groupinfo", group(id)));
		Launch.settle(1000);
		ListView list = ((PullToRefreshListView) reports.findViewById(R.id.comm_list_pullToRefersh)).getRefreshableView();
		assertTrue(Launch.texts(list).containsAll(Arrays.asList("帮我取快递", "帮我买咖啡")));
		Launch.withText(list, "折叠").performClick();
		Launch.settle(1000);
		Launch.withText(list, "忽略").performClick();
		Launch.settle(1000);
		assertEquals(View.VISIBLE, reports.findViewById(R.id.home_prompt_ly).getVisibility());
		assertEquals("0", profile(id).getString("report_count"));
	}

	@Test
	public void spreadsATaskToTheChosenCircle() throws Exception {
		String first = circle("跑腿圈", null), second = circle("美食圈", null), third = circle("读书圈", null);
		String task = backend.publish("帮我取快递", "10");
		Activity owner = start(UKOwnerGroupActivity.class, new Intent().putExtra("task_id", task));
		ListView list = (ListView) owner.findViewById(R.id.group_owner_listview);
		list.performItemClick(list.getChildAt(1), 1, 1);
		list.performItemClick(list.getChildAt(2), 2, 2);
		owner.findViewById(R.id.titlebar_right_tv).performClick();
		Launch.settle(1000);
		assertTrue(Launch.next(owner) instanceof UKPublishFinishedActivity);
		assertNull(shadowOf(owner).getNextStartedActivity());

		backend.post(ApiUrls.getUKShareReportTaskUrl(), "biz", "task", "biz_id", task);
		assertEquals("0", profile(first).getString("report_count"));
		assertEquals("1", profile(second).getString("report_count"));
		assertEquals("1", profile(third).getString("report_count"));
	}

	/** The user is the app's and the chat's, as after a login on the phone. */
	private static void as(UserInfo2 user) {
		ApiUrls.mUserInfo = user;
		Backend.chatAs(user);
	}

	private static Activity start(Class<? extends Activity> screen, Intent intent) {
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		Launch.settle(1500);
		return activity;
	}

	/** A circle founded by the current user, private with the password if any; its id. */
	private String circle(String name, String password) throws Exception {
		return backend.post(ApiUrls.getCreatedGroupUrl(), "name", name, "desc", "一起" + name, "password",
				password == null ? "" : password).getJSONObject("data").getString("id");
	}

	private JSONObject profile(String id) throws Exception {
		return backend.post(ApiUrls.getGroupProfileUrl(), "id", id).getJSONObject("data");
	}

	private UKGroupInfo group(String id) throws Exception {
		return UKGroupInfo.fromJSON(profile(id));
	}
}
