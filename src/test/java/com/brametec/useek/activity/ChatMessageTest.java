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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chat notice sent by UKBaseActivity.seedMsg lands in the sender's conversation
 * and, unread, in the recipient's, who hears of it at the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest {

	@Test
	public void sentMessageShowsInConversationAndInRecipientsUnreadCount() {
		final List<EMNotifierEvent> heard = new ArrayList<EMNotifierEvent>();
		EMChatManager.restart();
		EMChatManager.getInstance().registerEventListener(new EMEventListener() {
			public void onEvent(EMNotifierEvent event) {
				heard.add(event);
			}
		}, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventOfflineMessage });
		login("alice");

		Robolectric.buildActivity(UKBaseActivity.class).get().seedMsg("我揭了你的榜", "bob", "{\"username\":\"alice\"}", null);

		EMConversation sent = EMChatManager.getInstance().getConversationByType("bob", EMConversation.EMConversationType.Chat);
		assertEquals(1, sent.getMsgCount());
		assertEquals(EMMessage.Status.SUCCESS, sent.getLastMessage().status);
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		assertEquals(0, heard.size());

		login("bob");
		assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());
		EMMessage received = EMChatManager.getInstance().getAllConversations().get("alice").getLastMessage();
		assertEquals(Collections.singletonList(received), heard.get(0).getData());
		assertEquals("alice", received.getFrom());
		assertEquals("我揭了你的榜", ((TextMessageBody) received.getBody()).getMessage());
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
