// Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMChatRoom.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
	final List<String> members = new ArrayList<String>();
	private final String name;

	EMChatRoom(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
