/*
 * Answers the confirm-done dialog: confirm posts receive action 1003 for the stored row, and
 * cancel opens a chat with the stored user, passing no mobile number.
 */
package com.brametec.useek.activity;

import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.widget.DialogUtils;

class AffirmDoneDialogCallback implements DialogUtils.DialogCallback {

  final AffirmDoneClickListener parent;
  private final TaskReceiveList.TaskReceiveRecord receiveItem;
  private final UserInfo user;

  AffirmDoneDialogCallback(AffirmDoneClickListener parent,
      TaskReceiveList.TaskReceiveRecord receiveItem,
      UserInfo user) {
    this.parent = parent;
    this.receiveItem = receiveItem;
    this.user = user;
  }

  @Override
  public void confirm() {
    // The activity is reached through the parent listener's adapter.
    parent.holder.activity.postReceiveAction(1003, receiveItem);
  }

  @Override
  public void cancel() {
    parent.holder.activity.openChat(
        user.getUid(), user.getUsername(), null);
  }
}
