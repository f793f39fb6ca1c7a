/*
 * Opens a chat from a receive row when tapped.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.model.UserInfo;

class ContactClickListener implements View.OnClickListener {

  final UKReceiveListActivity.ReceivePublishAdapter holder;
  private final UserInfo user;
  private final TaskReceiveList.TaskReceiveRecord receiveItem;

  ContactClickListener(UKReceiveListActivity.ReceivePublishAdapter holder,
      UserInfo user,
      TaskReceiveList.TaskReceiveRecord receiveItem) {
    this.holder = holder;
    this.user = user;
    this.receiveItem = receiveItem;
  }

  @Override
  public void onClick(View view) {
    // The chat id and name come from the user passed in, while the mobile number is read from
    // receiveItem.user, so both must be set by the time of the tap.
    holder.activity.openChat(
        user.getUid(), user.getUsername(),
        receiveItem.user.getMobile());
  }
}
