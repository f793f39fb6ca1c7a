/*
 * Adds one user to the chat service's blacklist and then reports the outcome to the activity
 * through runOnUiThread.
 */
package com.brametec.useek.activity;

import android.app.ProgressDialog;

class ChatJoinRunnable implements Runnable {
    final ChatActivity activity;
    private final String username;
    private final ProgressDialog progressDialog;

    ChatJoinRunnable(ChatActivity activity, String username, ProgressDialog progressDialog) {
        this.activity = activity;
        this.username = username;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            com.easemob.chat.EMContactManager.getInstance().addUserToBlackList(this.username, false);
            // This line is reached only if the blacklist call returned without throwing. An
            // EaseMobException skips it and posts the failure runnable instead, and both runnables
            // get the same progress dialog.
            this.activity.runOnUiThread(new BlacklistMoveRunnable(this, this.progressDialog));
        } catch (com.easemob.exceptions.EaseMobException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new BlacklistFailureRunnable(this, this.progressDialog));
        }
    }
}
