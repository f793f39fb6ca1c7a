/*
 * Handles the pay or agree tap on a receive row, first sending the user to phone binding when
 * ApiUrls.mUserInfo has no mobile number. Otherwise, a row with positive cash asks first through a
 * detail dialog whose callback opens the payment screen, and any other row posts action 1001 at
 * once.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.widget.DialogUtils;

class PayClickListener implements View.OnClickListener {

  final UKReceiveListActivity.ReceivePublishAdapter holder;
  private final TaskReceiveList.TaskReceiveRecord receiveItem;

  PayClickListener(UKReceiveListActivity.ReceivePublishAdapter holder,
      TaskReceiveList.TaskReceiveRecord receiveItem) {
    this.holder = holder;
    this.receiveItem = receiveItem;
  }

  @Override
  public void onClick(View view) {
    // 如果没有电话，跳到 绑定电话页面
    if (TextUtils.isEmpty(ApiUrls.mUserInfo.mobile)) {
      Intent intent = new Intent(holder.activity, UKBoundPhoneActivity.class);
      holder.activity.startActivity(intent);
    } else {
      // Only cash above zero shows the dialog; a value of 0 or less goes straight to action 1001.
      if (receiveItem.cash > 0) {
        DialogUtils.showDetailDialog(holder.activity.context,
            receiveItem.user.getUsername(),
            holder.activity.getResources().getString(R.string.dialog_agree_content),
            0,
            receiveItem.user.getAvatar(),
            null,
            holder.activity.getResources().getString(R.string.dialog_agree_btntxt),
            new PayDialogCallback(this, receiveItem),
            1);
      } else {
        holder.activity.postReceiveAction(1001, receiveItem);
      }
    }
  }
}
