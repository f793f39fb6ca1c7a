/*
 * Confirm opens a chat with the stored user, and cancel posts action 1000 with a null row because
 * that action uses only the loaded list data.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.DialogUtils;

class TaskFinishedDialogCallback implements DialogUtils.DialogCallback {

  final TaskFinishedClickListener parent;
  private final String uid;
  private final String username;

  TaskFinishedDialogCallback(TaskFinishedClickListener parent,
      String uid, String username) {
    this.parent = parent;
    this.uid = uid;
    this.username = username;
  }

  @Override
  public void confirm() {
    //私聊
    parent.activity.openChat(uid, username, null);
  }

  @Override
  public void cancel() {
    //发送任务完成
    parent.activity.postReceiveAction(1000, null);
  }
}
