/*
 * Chat-room listener that closes the chat activity when its room goes away for this user: either
 * the room is destroyed, or the current user is kicked from it. Member joins and exits are
 * ignored.
 */
package com.brametec.useek.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

class ChatRoomEventListener implements EMChatRoomChangeListener {
    final ChatActivity activity;

    ChatRoomEventListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onChatRoomDestroyed(String str, String str2) {
        // Comparing the room id with toChatUsername filters out events for other rooms.
        if (str.equals(this.activity.toChatUsername)) {
            this.activity.finish();
        }
    }

    @Override
    public void onMemberJoined(String str, String str2) {
    }

    @Override
    public void onMemberExited(String str, String str2, String str3) {
    }

    @Override
    public void onMemberKicked(String str, String str2, String str3) {
        if (str.equals(this.activity.toChatUsername)) {
            // When another member is kicked, the screen stays open. Only when the kicked name
            // equals the logged-in user does it leave the room and then finish.
            if (EMChatManager.getInstance().getCurrentUser().equals(str3)) {
                EMChatManager.getInstance().leaveChatRoom(this.activity.toChatUsername);
                this.activity.finish();
            }
        }
    }
}
