/*
 * UI-thread task run after a successful room join. It dismisses the progress dialog, caches the
 * joined room on the chat activity and titles the screen with the room's name. Then it sets up the
 * conversation and, after that, the message list.
 */
package com.brametec.useek.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;

class JoinRoomSuccessTask implements Runnable {
    final JoinRoomCallback callback;
    private final ProgressDialog dialog;

    JoinRoomSuccessTask(JoinRoomCallback joinRoomCallback, ProgressDialog progressDialog) {
        this.callback = joinRoomCallback;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        // The room is looked up by toChatUsername. If the SDK returns null, the raw id is used as
        // the title and in the log instead.
        this.callback.activity.chatRoom = EMChatManager.getInstance().getChatRoom(this.callback.activity.toChatUsername);
        if (this.callback.activity.chatRoom != null) {
            this.callback.activity.titleBar.titleText.setText(this.callback.activity.chatRoom.getName());
        } else {
            this.callback.activity.titleBar.titleText.setText(this.callback.activity.toChatUsername);
        }
        EMLog.d("ChatActivity", "join room success : " + (this.callback.activity.chatRoom != null ? this.callback.activity.chatRoom.getName() : this.callback.activity.toChatUsername));
        // Both set-up calls run only after a successful join, with the conversation first and the
        // message list second.
        this.callback.activity.initConversation();
        this.callback.activity.initMessageList();
    }
}
