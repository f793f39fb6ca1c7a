/*
 * Opens a chat with the uid, username and mobile fixed when the listener was built, so a tap uses
 * those strings even if the row data changes later.
 */
package com.brametec.useek.activity;

import android.view.View;

class ReceiveActionClickListener implements View.OnClickListener {

  final UKReceiveListActivity activity;
  private final String uid;
  private final String username;
  private final String mobile;

  ReceiveActionClickListener(UKReceiveListActivity activity, String uid, String username, String mobile) {
    this.activity = activity;
    this.uid = uid;
    this.username = username;
    this.mobile = mobile;
  }

  @Override
  public void onClick(View view) {
    //进入会话界面
    activity.openChat(uid, username, mobile);
  }
}
