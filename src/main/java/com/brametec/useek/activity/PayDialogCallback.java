/*
 * Opens the payment activity when the agree dialog is confirmed; cancelling does nothing.
 */
package com.brametec.useek.activity;

import android.content.Intent;

import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.widget.DialogUtils;

class PayDialogCallback implements DialogUtils.DialogCallback {

  final PayClickListener parent;
  private final TaskReceiveList.TaskReceiveRecord receiveItem;

  PayDialogCallback(PayClickListener parent, TaskReceiveList.TaskReceiveRecord receiveItem) {
    this.parent = parent;
    this.receiveItem = receiveItem;
  }

  @Override
  public void confirm() {
    // Passes the task id, the row id as text and the whole record, and starts for a result with
    // code 100 so the payment screen's result comes back to the list activity.
    Intent intent = new Intent(parent.holder.activity, UKEPayActivity.class);
    intent.putExtra("taskid", parent.holder.activity.taskId);
    intent.putExtra("receiveid", String.valueOf(receiveItem.id));
    intent.putExtra("recinfo", receiveItem);
    parent.holder.activity.startActivityForResult(intent, 100);
  }

  @Override
  public void cancel() {
    //no-op
  }
}
