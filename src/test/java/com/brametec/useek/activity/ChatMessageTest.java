package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat notice sent the way UKBaseActivity.seedMsg sends it lands in the sender's conversation
 * and, unread, in the recipient's.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest {

	@Test
	public void sentMessageShowsInConversationAndInRecipientsUnreadCount() throws Exception {
		final List<EMNotifierEvent> heard = new ArrayList<EMNotifierEvent>();
		login("bob");
		EMChatManager.getInstance().registerEventListener(new EMEventListener() {
			public void onEvent(EMNotifierEvent event) {
				heard.add(event);
			}
		}, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		login("alice");

		seedMsg("我揭了你的榜", "bob", "{\"username\":\"alice\"}", null);

		EMConversation sent = EMChatManager.getInstance().getConversationByType("bob", EMConversation.EMConversationType.Chat);
		assertEquals(1, sent.getMsgCount());
		assertEquals(EMMessage.Status.SUCCESS, sent.getLastMessage().status);
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		assertEquals(1, heard.size());

		login("bob");
		assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());
		EMMessage received = EMChatManager.getInstance().getAllConversations().get("alice").getLastMessage();
		assertEquals(heard.get(0).getData(), received);
		assertEquals("alice", received.getFrom());
		assertEquals("我揭了你的榜", ((TextMessageBody) received.getBody()).getMessage());
	}

	/**
	 * The calls of UKBaseActivity.seedMsg, which is not in the build yet (it needs UseekApplication
	 * and ActivityHelper); once it is, the test should call it instead.
	 */
	private static void seedMsg(String msg, String sender, String user, String custom) throws Exception {
		EMConversation conversation = EMChatManager.getInstance().getConversationByType(sender,
				EMConversation.EMConversationType.Chat);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(msg));
		if (user != null)
			message.setAttribute("user", user);
		if (custom != null)
			message.setAttribute("custom", custom);
		message.setReceipt(sender);
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message);
	}

	private static void login(String user) {
		EMChatManager.getInstance().login(user, "pwd", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}
}
