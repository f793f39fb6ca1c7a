// Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMChatManager together with the chat
// server: everything is kept in memory in this process. Each user has a table of conversations;
// a sent message lands in the sender's conversation and, as a received copy, in each recipient's
// (the peer, the group members or the room members), unless the recipient has blacklisted the
// sender. The listeners are the phone's: one user is logged in on it at a time, so what reaches
// another user (messages, invitations, group events) is told when that user next logs in.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();

	private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<String, EMChatRoom> chatRooms = new HashMap<String, EMChatRoom>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final List<EMChatRoomChangeListener> chatRoomListeners = new ArrayList<EMChatRoomChangeListener>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	// Per user, what reached the user while logged out, to tell at the user's next login.
	private final Map<String, List<Runnable>> notices = new HashMap<String, List<Runnable>>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** A fresh chat server, as each test's replacement server is: no users, groups, rooms or listeners. */
	public static void restart() {
		instance = new EMChatManager();
		EMContactManager.instance = new EMContactManager();
		EMGroupManager.instance = new EMGroupManager();
	}

	/** Like the SDK, answers later, here on the main thread. */
	public void login(final String username, String password, final EMCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				currentUser = username;
				callback.onSuccess();
				for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners))
					listener.onConnected();
				List<Runnable> waiting = notices.remove(username);
				if (waiting != null) {
					for (Runnable notice : waiting)
						notice.run();
				}
			}
		});
	}

	/** Tells the user the notice when the user next logs in. */
	void tell(String user, Runnable notice) {
		List<Runnable> waiting = notices.get(user);
		if (waiting == null) {
			waiting = new ArrayList<Runnable>();
			notices.put(user, waiting);
		}
		waiting.add(notice);
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null)
			callback.onSuccess();
	}

	/** The server's side: the user logs in on another device, so this one hears CONNECTION_CONFLICT (-1014). */
	public void loginOnOtherDevice(String username) {
		if (!username.equals(currentUser))
			return;
		for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners))
			listener.onDisconnected(-1014);
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/** Conversations are always in memory: nothing to load. */
	public void loadAllConversations() {
	}

	/** No pending notifications to clear in memory. */
	public void activityResumed() {
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations(currentUser);
	}

	public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
		return conversation(currentUser, username, type);
	}

	public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		return getAllConversations().remove(username) != null;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values())
			count += conversation.getUnreadMsgCount();
		return count;
	}

	/** Stores a message in the current user's conversation with its peer, telling no one. */
	public void saveMessage(EMMessage message) {
		peerConversation(currentUser, message).addMessage(message);
	}

	public void sendMessage(EMMessage message) throws EaseMobException {
		if (currentUser == null)
			throw new EaseMobException("not logged in");
		message.from = currentUser;
		EMConversation conversation = peerConversation(currentUser, message);
		if (!conversation.getAllMessages().contains(message))
			conversation.addMessage(message);
		message.status = EMMessage.Status.SUCCESS;
		for (String user : recipients(message)) {
			if (user.equals(currentUser) || EMContactManager.getInstance().blacklist(user).contains(currentUser))
				continue;
			final EMMessage received = message.receivedCopy();
			peerConversation(user, received).addMessage(received);
			tell(user, new Runnable() {
				public void run() {
					fire(EMNotifierEvent.Event.EventOfflineMessage, Collections.singletonList(received));
				}
			});
		}
	}

	private void fire(EMNotifierEvent.Event event, Object data) {
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : new ArrayList<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>>(eventListeners.entrySet())) {
			if (entry.getValue().contains(event))
				entry.getKey().onEvent(new EMNotifierEvent(event, data));
		}
	}

	/** Marks the sender's copy of a received one-to-one message as read by the current user. */
	public void ackMessageRead(String username, String msgId) {
		for (EMMessage message : conversation(username, currentUser, EMConversation.EMConversationType.Chat).getAllMessages()) {
			if (message.getMsgId().equals(msgId))
				message.isAcked = true;
		}
	}

	/** The server's files are the local files that sent messages named: a download copies one. */
	public void downloadFile(String remoteUrl, String localFilePath, Map<String, String> headers, EMCallBack callback) {
		try {
			Files.copy(new File(remoteUrl).toPath(), new File(localFilePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			callback.onError(-1, e.toString());
			return;
		}
		callback.onProgress(100, null);
		callback.onSuccess();
	}

	public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
		EMChatRoom room = chatRooms.get(roomId);
		if (room == null) {
			room = new EMChatRoom(roomId);
			chatRooms.put(roomId, room);
		}
		if (!room.members.contains(currentUser))
			room.members.add(currentUser);
		callback.onSuccess(room);
		for (EMChatRoomChangeListener listener : new ArrayList<EMChatRoomChangeListener>(chatRoomListeners))
			listener.onMemberJoined(roomId, currentUser);
	}

	public void leaveChatRoom(String roomId) {
		EMChatRoom room = chatRooms.get(roomId);
		if (room == null || !room.members.remove(currentUser))
			return;
		for (EMChatRoomChangeListener listener : new ArrayList<EMChatRoomChangeListener>(chatRoomListeners))
			listener.onMemberExited(roomId, room.getName(), currentUser);
	}

	public EMChatRoom getChatRoom(String roomId) {
		return chatRooms.get(roomId);
	}

	public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
		chatRoomListeners.add(listener);
	}

	public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
		chatRoomListeners.remove(listener);
	}

	private List<String> recipients(EMMessage message) {
		if (message.chatType == EMMessage.ChatType.GroupChat) {
			EMGroup group = EMGroupManager.getInstance().getGroup(message.to);
			return group == null ? Collections.<String>emptyList() : group.members;
		}
		if (message.chatType == EMMessage.ChatType.ChatRoom) {
			EMChatRoom room = chatRooms.get(message.to);
			return room == null ? Collections.<String>emptyList() : new ArrayList<String>(room.members);
		}
		return Collections.singletonList(message.to);
	}

	/** A one-to-one message received is filed under its sender, any other under its recipient. */
	private EMConversation peerConversation(String user, EMMessage message) {
		String peer = message.chatType == EMMessage.ChatType.Chat && message.direct == EMMessage.Direct.RECEIVE
				? message.from : message.to;
		return conversation(user, peer, EMConversation.EMConversationType.values()[message.chatType.ordinal()]);
	}

	private EMConversation conversation(String user, String peer, EMConversation.EMConversationType type) {
		Hashtable<String, EMConversation> table = conversations(user);
		EMConversation conversation = table.get(peer);
		if (conversation == null) {
			conversation = new EMConversation(peer, type);
			table.put(peer, conversation);
		}
		return conversation;
	}

	private Hashtable<String, EMConversation> conversations(String user) {
		Hashtable<String, EMConversation> table = conversationsByUser.get(user);
		if (table == null) {
			table = new Hashtable<String, EMConversation>();
			conversationsByUser.put(user, table);
		}
		return table;
	}
}
