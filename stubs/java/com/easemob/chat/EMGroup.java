// Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMGroup.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	final List<String> members = new ArrayList<String>();
	private final String groupId;
	private final String groupName;

	EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
}
