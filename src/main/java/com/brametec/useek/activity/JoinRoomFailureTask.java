/*
 * Task posted to the UI thread after a failed room join that only dismisses the progress dialog;
 * the callback that posts it closes the activity.
 */
package com.brametec.useek.activity;

import android.app.ProgressDialog;

class JoinRoomFailureTask implements Runnable {
    final JoinRoomCallback callback;
    private final ProgressDialog dialog;

    JoinRoomFailureTask(JoinRoomCallback joinRoomCallback, ProgressDialog progressDialog) {
        this.callback = joinRoomCallback;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
