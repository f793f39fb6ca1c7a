package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.UserInfo2;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;

/**
 * The chat jobs from the app's start, with 小明 logged in on the phone and 小红 on the other side
 * of the chat stand-in (the test logs the stand-in in as 小红 to act for her).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	@Rule
	public final Backend backend = new Backend();
	private UserInfo2 me;
	private UserInfo2 other;

	@Before
	public void start() throws Exception {
		me = backend.register("13800000001", "小明");
		other = backend.register("13800000002", "小红");
		Backend.remember(me);
		ApiUrls.mUserInfo = null;
	}

	@Test
	public void messagesTabListsConversationsAndDeletesOne() {
		Backend.chatAs(other);
		send(text(me.uid, "在吗[):]"));
		MainActivity main = (MainActivity) Launch.start();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_msgprompt_ly).getVisibility());
		assertEquals("1", ((TextView) main.findViewById(R.id.main_msg_count_tv)).getText().toString());

		ListView list = messagesTab(main);
		View row = list.getChildAt(0);
		assertEquals("小红", shown(row, R.id.name));
		assertEquals("在吗[):]", shown(row, R.id.message));
		assertEquals("1", shown(row, R.id.unread_msg_number));

		Launch.withText(row, "删除").performClick();
		Launch.settle(200);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(other.uid));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.main_msgprompt_ly).getVisibility());
	}

	@Test
	public void chatsWithThePublisherFromATakenTaskAndSendsTheTask() throws Exception {
		ApiUrls.mUserInfo = other;
		String taskId = backend.publish("帮我取快递", "30");
		ApiUrls.mUserInfo = me;
		backend.post(ApiUrls.getReceiveUrl(), "task_id", taskId, "content", "我来");
		ApiUrls.mUserInfo = null;
		MainActivity main = (MainActivity) Launch.start();
		Activity detail = openTask(main, "帮我取快递");
		detail.findViewById(R.id.detail_commit_btn).performClick();
		Launch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "私信榜主").performClick();
		Launch.settle(500);
		ChatActivity chat = (ChatActivity) Launch.next(detail);
		assertEquals("小红", chat.titleBar.titleText.getText().toString());

		chat.findViewById(R.id.chat_send_bangdan_tv).performClick();
		chat.inputEditText.setText("我到楼下了");
		GridView expressions = (GridView) chat.findViewById(R.id.gridview);
		expressions.performItemClick(null, 0, 0);
		chat.findViewById(R.id.btn_send).performClick();
		Launch.settle(200);
		ListView messages = (ListView) chat.findViewById(R.id.list);
		assertEquals(Arrays.asList("帮我取快递", "我到楼下了[):]"), Arrays.asList(
				shown(messages.getChildAt(0), R.id.msg_customtxt_tv), shown(messages.getChildAt(1), R.id.tv_chatcontent)));

		messages.getChildAt(0).findViewById(R.id.msg_custom_ly).performClick();
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(UKUseekDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(taskId, opened.getStringExtra("task_id"));

		Backend.chatAs(other);
		EMConversation received = EMChatManager.getInstance().getAllConversations().get(me.uid);
		assertEquals(2, received.getUnreadMsgCount());
		assertEquals(taskId, new JSONObject(received.getMessage(0).getStringAttribute("custom", null)).getString("task_id"));
		assertEquals("我到楼下了[):]", ((TextMessageBody) received.getLastMessage().getBody()).getMessage());
	}

	@Test
	public void callsATakerFromTheTakersListOpensTheirCardAndBlacklistsThem() throws Exception {
		ApiUrls.mUserInfo = me;
		String taskId = backend.publish("帮我取快递", "30");
		ApiUrls.mUserInfo = other;
		backend.post(ApiUrls.getReceiveUrl(), "task_id", taskId, "content", "我来");
		ApiUrls.mUserInfo = null;
		Backend.chatAs(other);
		// What the taker's app sends on taking a task (ReceiveSubmitCallback): a card to the list.
		EMMessage card = text(me.uid, "我揭了你的榜");
		card.setAttribute("custom", "{\"content\":\"我来\",\"task_id\":\"" + taskId + "\",\"biz\":\"4\"}");
		send(card);
		MainActivity main = (MainActivity) Launch.start();
		Activity detail = openTask(main, "帮我取快递");
		detail.findViewById(R.id.detail_receivelist_ly).performClick();
		Activity takers = Launch.next(detail);
		Launch.settle(1000);
		ListView takerList = (ListView) takers.findViewById(R.id.receive_publishway_listview);
		takerList.getChildAt(0).findViewById(R.id.receice_lettermainman_ly).performClick();
		ChatActivity chat = (ChatActivity) Launch.next(takers);

		chat.titleBar.menuButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Launch.settle(500);
		Intent call = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		ListView messages = (ListView) chat.findViewById(R.id.list);
		assertEquals("我来", shown(messages.getChildAt(0), R.id.msg_customtxt_tv));
		messages.getChildAt(0).findViewById(R.id.msg_custom_ly).performClick();
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(UKReceiveListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(taskId, opened.getStringExtra("taskid"));

		messages.getChildAt(0).findViewById(R.id.iv_userhead).performClick();
		Intent profile = shadowOf(chat).getNextStartedActivity();
		assertEquals(UKUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(other.uid, profile.getStringExtra("uid"));

		messages.getChildAt(0).findViewById(R.id.iv_userhead).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Launch.settle(500);
		Backend.chatAs(other);
		send(text(me.uid, "在吗"));
		Backend.chatAs(me);
		assertEquals(1, EMChatManager.getInstance().getAllConversations().get(other.uid).getMsgCount());
	}

	@Test
	public void showsAPictureBigAndActsOnMessagesFromTheirMenu() throws Exception {
		File picture = File.createTempFile("parcel", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		Backend.chatAs(other);
		send(text(me.uid, "快递在这"));
		EMMessage image = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		image.addBody(new ImageMessageBody(picture));
		image.setReceipt(me.uid);
		send(image);
		MainActivity main = (MainActivity) Launch.start();
		ListView conversations = messagesTab(main);
		ChatActivity chat = open(main, conversations, "小红");
		ListView messages = (ListView) chat.findViewById(R.id.list);

		messages.getChildAt(1).findViewById(R.id.iv_sendPicture).performClick();
		ShowBigImage big = (ShowBigImage) Launch.next(chat);
		Launch.settle(500);
		assertEquals(40, ((BitmapDrawable) big.photoView.getDrawable()).getBitmap().getWidth());

		messages.getChildAt(0).findViewById(R.id.tv_chatcontent).performLongClick();
		Activity menu = Launch.next(chat);
		Launch.withText(menu.findViewById(android.R.id.content), "复制").performClick();
		shadowOf(chat).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("快递在这", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		messages.getChildAt(1).findViewById(R.id.iv_sendPicture).performLongClick();
		menu = Launch.next(chat);
		Launch.withText(menu.findViewById(android.R.id.content), "删除").performClick();
		shadowOf(chat).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertEquals(1, messages.getAdapter().getCount());
		assertEquals(EMMessage.Type.TXT, EMChatManager.getInstance().getAllConversations().get(other.uid).getLastMessage().getType());

		// the camera's photo comes back after the system recreated the chat screen
		ActivityController<ChatActivity> again = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup();
		again.get().findViewById(R.id.btn_take_picture).performClick();
		Intent camera = shadowOf(again.get()).getNextStartedActivityForResult().intent;
		again.recreate();
		shadowOf(again.get()).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(EMMessage.Type.IMAGE, EMChatManager.getInstance().getAllConversations().get(other.uid).getLastMessage().getType());
	}

	@Test
	public void chatsInAGroupAndInAChatRoom() throws Exception {
		Backend.chatAs(me);
		joinRoom("同城跑腿");
		Backend.chatAs(other);
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("跑腿群", "一起跑腿", new String[] { me.uid }, false);
		send(text(group.getGroupId(), "大家好"), EMMessage.ChatType.GroupChat);
		joinRoom("同城跑腿");
		send(text("同城跑腿", "有人吗"), EMMessage.ChatType.ChatRoom);
		MainActivity main = (MainActivity) Launch.start();
		// The invitation and the group's message; chat rooms don't count.
		assertEquals("2", ((TextView) main.findViewById(R.id.main_msg_count_tv)).getText().toString());
		ListView conversations = messagesTab(main);

		ChatActivity chat = open(main, conversations, "跑腿群");
		assertEquals("跑腿群", chat.titleBar.titleText.getText().toString());
		assertTrue(Launch.texts(chat.findViewById(R.id.list)).contains("大家好"));
		chat.inputEditText.setText("收到");
		chat.findViewById(R.id.btn_send).performClick();

		chat = open(main, conversations, "同城跑腿");
		assertEquals("同城跑腿", chat.titleBar.titleText.getText().toString());
		assertTrue(Launch.texts(chat.findViewById(R.id.list)).contains("有人吗"));
		chat.inputEditText.setText("我在");
		chat.findViewById(R.id.btn_send).performClick();

		Backend.chatAs(other);
		assertEquals("收到", ((TextMessageBody) EMChatManager.getInstance().getAllConversations().get(group.getGroupId())
				.getLastMessage().getBody()).getMessage());
		assertEquals("我在", ((TextMessageBody) EMChatManager.getInstance().getAllConversations().get("同城跑腿")
				.getLastMessage().getBody()).getMessage());
	}

	@Test
	public void storesInvitesAndGroupEventsAndShowsThemInTheBadge() throws Exception {
		Backend.chatAs(other);
		EMContactManager.getInstance().addContact(me.uid, "加个好友");
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("跑腿群", "一起跑腿", new String[] { me.uid }, false);
		MainActivity main = (MainActivity) Launch.start();

		InviteMessage invite = new InviteMessgeDao(main).getMessagesList().get(0);
		assertEquals(Arrays.asList(other.uid, "加个好友", InviteMessage.InviteMesageStatus.BEINVITEED),
				Arrays.asList(invite.getFrom(), invite.getReason(), invite.getStatus()));
		assertEquals(1, main.getNewFriendsCount());
		EMMessage invitation = EMChatManager.getInstance().getAllConversations().get(group.getGroupId()).getLastMessage();
		assertEquals(other.uid + "邀请你加入了群聊", ((TextMessageBody) invitation.getBody()).getMessage());
		assertEquals("1", ((TextView) main.findViewById(R.id.main_msg_count_tv)).getText().toString());
	}

	/** The messages tab's conversations, with the user info the server gives. */
	private static ListView messagesTab(MainActivity main) {
		main.findViewById(R.id.main_messge_ly).performClick();
		Launch.settle(2000);
		return (ListView) main.findViewById(R.id.listView1);
	}

	/** Opens the task the feed shows with the content. */
	private static Activity openTask(MainActivity main, String content) {
		View row = Launch.withText(main.findViewById(R.id.fragment_content_ly), content);
		ListView feed = (ListView) row.getParent().getParent();
		feed.performItemClick(row, feed.getPositionForView(row), 0);
		Activity detail = Launch.next(main);
		Launch.settle(1000);
		return detail;
	}

	/** Opens the conversation the messages tab shows under the name. */
	private static ChatActivity open(MainActivity main, ListView conversations, String name) {
		View row = Launch.withText(conversations, name);
		conversations.performItemClick(row, conversations.getPositionForView(row), 0);
		return (ChatActivity) Launch.next(main);
	}

	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static EMMessage text(String to, String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(to);
		return message;
	}

	private static void joinRoom(String room) {
		EMChatManager.getInstance().joinChatRoom(room, new EMValueCallBack<EMChatRoom>() {
			public void onSuccess(EMChatRoom joined) {
			}

			public void onError(int code, String message) {
			}
		});
	}

	private static void send(EMMessage message, EMMessage.ChatType type) {
		message.setChatType(type);
		send(message);
	}

	private static void send(EMMessage message) {
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
