/*
 * Opens the user info screen for the uid of the user captured for one row; the adapter is used
 * only to reach its activity, for the context and for startActivity.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

import com.brametec.useek.model.UserInfo;

class ReceiveUserInfoItemClickListener implements View.OnClickListener {

  final UKReceiveListActivity.ReceivePublishAdapter holder;
  private final UserInfo user;

  ReceiveUserInfoItemClickListener(UKReceiveListActivity.ReceivePublishAdapter holder,
      UserInfo user) {
    this.holder = holder;
    this.user = user;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(holder.activity.context, UKUserInfoActivity.class);
    intent.putExtra("uid", user.getUid());
    holder.activity.startActivity(intent);
  }
}
