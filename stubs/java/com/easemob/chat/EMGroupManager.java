// Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMGroupManager: the in-memory server's
// groups, id to group; a user's groups are those that list the user as a member. The members a
// group is made with hear of their invitation at their next login.
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	static EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final List<EMGroupChangeListener> listeners = new ArrayList<EMGroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void addGroupChangeListener(EMGroupChangeListener listener) {
		listeners.add(listener);
	}

	public void removeGroupChangeListener(EMGroupChangeListener listener) {
		listeners.remove(listener);
	}

	public EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public List<EMGroup> getAllGroups() {
		List<EMGroup> result = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.members.contains(EMChatManager.getInstance().getCurrentUser()))
				result.add(group);
		}
		return result;
	}

	/** Groups are always in memory: nothing to load. */
	public void loadAllGroups() {
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		return getAllGroups();
	}

	/** The owner and the members join at once; allowInvite is not kept. */
	public EMGroup createPrivateGroup(String groupName, final String desc, String[] members, boolean allowInvite)
			throws EaseMobException {
		final String owner = EMChatManager.getInstance().getCurrentUser();
		final EMGroup group = new EMGroup("group" + (groups.size() + 1), groupName);
		groups.put(group.getGroupId(), group);
		group.members.add(owner);
		for (String member : members) {
			group.members.add(member);
			EMChatManager.getInstance().tell(member, new Runnable() {
				public void run() {
					for (EMGroupChangeListener listener : new ArrayList<EMGroupChangeListener>(listeners))
						listener.onInvitationReceived(group.getGroupId(), group.getGroupName(), owner, desc);
				}
			});
		}
		return group;
	}

	/** The new members join at once; one already in stays in once. */
	public void addUsersToGroup(String groupId, String[] newmembers) throws EaseMobException {
		for (String member : newmembers) {
			if (!groups.get(groupId).members.contains(member))
				groups.get(groupId).members.add(member);
		}
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		groups.get(groupId).members.remove(username);
	}
}
