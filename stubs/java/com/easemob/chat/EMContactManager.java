// Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMContactManager: the in-memory server's
// contact lists and blacklists, one of each per user. A user's blacklist stops messages from the
// users on it (EMChatManager.sendMessage). An invitation reaches the invitee's listener at the
// invitee's next login.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	static EMContactManager instance = new EMContactManager();
	private final Map<String, List<String>> contacts = new HashMap<String, List<String>>();
	private final Map<String, List<String>> blacklists = new HashMap<String, List<String>>();
	private EMContactListener contactListener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		contactListener = listener;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(list(contacts, EMChatManager.getInstance().getCurrentUser()));
	}

	public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>(blacklist(EMChatManager.getInstance().getCurrentUser()));
	}

	public void saveBlackList(List<String> usernames) {
		List<String> blacklist = blacklist(EMChatManager.getInstance().getCurrentUser());
		blacklist.clear();
		blacklist.addAll(usernames);
	}

	/** both (also stop one's own messages to the user) is not kept apart here. */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		String currentUser = EMChatManager.getInstance().getCurrentUser();
		if (currentUser == null)
			throw new EaseMobException("not logged in");
		if (!blacklist(currentUser).contains(username))
			blacklist(currentUser).add(username);
	}

	public void deleteUserFromBlackList(String username) throws EaseMobException {
		String currentUser = EMChatManager.getInstance().getCurrentUser();
		if (currentUser == null)
			throw new EaseMobException("not logged in");
		blacklist(currentUser).remove(username);
	}

	public void addContact(String toAddUsername, final String reason) throws EaseMobException {
		final String from = EMChatManager.getInstance().getCurrentUser();
		EMChatManager.getInstance().tell(toAddUsername, new Runnable() {
			public void run() {
				if (contactListener != null)
					contactListener.onContactInvited(from, reason);
			}
		});
	}

	/** A user's blacklist, as the chat server's REST API gives it to the app's backend. */
	public List<String> blacklist(String user) {
		return list(blacklists, user);
	}

	private static List<String> list(Map<String, List<String>> lists, String user) {
		List<String> list = lists.get(user);
		if (list == null) {
			list = new ArrayList<String>();
			lists.put(user, list);
		}
		return list;
	}
}
