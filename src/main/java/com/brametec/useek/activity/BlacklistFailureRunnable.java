/*
 * Closes the given progress dialog and shows a short toast with the blacklist-failure string,
 * using the application context of the ChatJoinRunnable's activity.
 */
package com.brametec.useek.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.brametec.useek.R;

class BlacklistFailureRunnable implements Runnable {

  final ChatJoinRunnable parent;
  private final ProgressDialog dialog;

  BlacklistFailureRunnable(ChatJoinRunnable parent, ProgressDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.dismiss();
    Toast.makeText(parent.activity.getApplicationContext(), R.string.Move_into_blacklist_failure, Toast.LENGTH_SHORT).show();
  }
}
