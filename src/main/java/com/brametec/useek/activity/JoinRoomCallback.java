/*
 * Chat SDK callback for joining a chat room. Each outcome is posted to the main thread with
 * runOnUiThread as a task holding the progress dialog, because the dialog and views are touched
 * there.
 */
package com.brametec.useek.activity;

import android.app.ProgressDialog;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatRoom;
import com.easemob.util.EMLog;

class JoinRoomCallback implements EMValueCallBack<EMChatRoom> {
    final ChatActivity activity;
    private final ProgressDialog dialog;

    JoinRoomCallback(ChatActivity chatActivity, ProgressDialog progressDialog) {
        this.activity = chatActivity;
        this.dialog = progressDialog;
    }

    @Override
    public void onSuccess(EMChatRoom eMChatRoom) {
        this.activity.runOnUiThread(new JoinRoomSuccessTask(this, this.dialog));
    }

    @Override
    public void onError(int i, String str) {
        EMLog.d("ChatActivity", "join room failure : " + i);
        this.activity.runOnUiThread(new JoinRoomFailureTask(this, this.dialog));
        // finish is called right after the dismiss task is posted, so the activity closes whether
        // or not that task has run yet.
        this.activity.finish();
    }
}
