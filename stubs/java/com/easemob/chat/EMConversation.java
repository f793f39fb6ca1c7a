// Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMConversation: the messages with one
// peer (user, group or chat room) and how many received ones are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String username;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String username, EMConversationType type) {
		this.username = username;
		this.type = type;
	}

	public String getUserName() {
		return username;
	}

	public EMConversationType getType() {
		return type;
	}

	public boolean isGroup() {
		return type != EMConversationType.Chat;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public void removeMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				messages.remove(message);
				return;
			}
		}
	}

	/** A received message counts as unread. */
	public void addMessage(EMMessage message) {
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE)
			unreadMsgCount++;
	}
}
