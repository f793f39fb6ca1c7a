/*
 * Dismisses the progress dialog it was built with, then shows a short toast with the
 * blacklist-move success text. It takes the application context from the owning ChatJoinRunnable's
 * activity.
 */
package com.brametec.useek.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.brametec.useek.R;

class BlacklistMoveRunnable implements Runnable {
    final ChatJoinRunnable owner;
    private final ProgressDialog dialog;

    BlacklistMoveRunnable(ChatJoinRunnable chatJoinRunnable, ProgressDialog progressDialog) {
        this.owner = chatJoinRunnable;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        Toast.makeText(this.owner.activity.getApplicationContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
    }
}
