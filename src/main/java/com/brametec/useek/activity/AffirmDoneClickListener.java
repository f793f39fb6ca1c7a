/*
 * Handles a tap on a receive row's confirm-done button by showing a detail dialog about the row's
 * user, with that user's name and avatar and two button labels taken from resources. The
 * AffirmDoneDialogCallback carries the row and the user, so the dialog's two buttons choose
 * between receive action 1003 and a chat with that user.
 */
package com.brametec.useek.activity;

import android.util.Log;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.widget.DialogUtils;

class AffirmDoneClickListener implements View.OnClickListener {

  /**
   * Kept package-visible so the dialog callback can reach holder.activity through this listener.
   */
  final UKReceiveListActivity.ReceivePublishAdapter holder;
  private final UserInfo user;
  private final TaskReceiveList.TaskReceiveRecord receiveItem;

  AffirmDoneClickListener(UKReceiveListActivity.ReceivePublishAdapter holder,
      UserInfo user,
      TaskReceiveList.TaskReceiveRecord receiveItem) {
    this.holder = holder;
    this.user = user;
    this.receiveItem = receiveItem;
  }

  @Override
  public void onClick(View view) {
    Log.i("==UKReceiveListActivity", "确认对方完成任务");

    DialogUtils.showDetailDialog(holder.activity.context,
        user.getUsername(),
        holder.activity.getResources().getString(R.string.dialog_affirm_content),
        0,
        user.getAvatar(),
        holder.activity.getResources().getString(R.string.dialog_affirm_btn1txt),
        holder.activity.getResources().getString(R.string.receive_publishway_paymoneytxt),
        new AffirmDoneDialogCallback(this, receiveItem, user),
        2);
  }
}
