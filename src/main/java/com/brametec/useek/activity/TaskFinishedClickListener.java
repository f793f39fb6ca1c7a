/*
 * Shows a warning dialog about finishing the task when tapped, with its title, text and button
 * labels from resources and no avatar. The TaskFinishedDialogCallback, built with the stored uid
 * and username, chooses between a private chat and sending receive action 1000.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.widget.DialogUtils;

class TaskFinishedClickListener implements View.OnClickListener {

  final UKReceiveListActivity activity;
  private final String uid;
  private final String username;

  TaskFinishedClickListener(UKReceiveListActivity activity,
      String uid, String username) {
    this.activity = activity;
    this.uid = uid;
    this.username = username;
  }

  @Override
  public void onClick(View view) {
    DialogUtils.showDetailDialog(activity.context,
        activity.getResources().getString(R.string.dialog_taskfinished_title),
        activity.getResources().getString(R.string.dialog_taskfinished_content),
        R.drawable.win_icon_warning,
        null,
        activity.getResources().getString(R.string.dialog_taskfinished_btn1txt),
        activity.getResources().getString(R.string.receive_publishway_lettermantxt),
        new TaskFinishedDialogCallback(this, uid, username),
        2);
  }
}
