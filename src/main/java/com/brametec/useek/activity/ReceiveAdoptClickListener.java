/*
 * Posts receive action 1002 through the list activity for the row captured when the listener was
 * built.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.model.TaskReceiveList;

class ReceiveAdoptClickListener implements View.OnClickListener {

  final UKReceiveListActivity activity;
  private final TaskReceiveList.TaskReceiveRecord receiveItem;

  ReceiveAdoptClickListener(UKReceiveListActivity activity,
      TaskReceiveList.TaskReceiveRecord receiveItem) {
    this.activity = activity;
    this.receiveItem = receiveItem;
  }

  @Override
  public void onClick(View view) {
    activity.postReceiveAction(1002, receiveItem);
  }
}
