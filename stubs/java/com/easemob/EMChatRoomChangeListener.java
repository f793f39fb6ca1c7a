// Stand-in for the Easemob chat SDK 2.x listener com.easemob.EMChatRoomChangeListener.
package com.easemob;

public interface EMChatRoomChangeListener {
	void onChatRoomDestroyed(String roomId, String roomName);

	void onMemberJoined(String roomId, String participant);

	void onMemberExited(String roomId, String roomName, String participant);

	void onMemberKicked(String roomId, String roomName, String participant);
}
