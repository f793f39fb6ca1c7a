/*
 * Opens the user info screen with the uid of the row's user when tapped, in the same way as
 * ReceiveUserInfoItemClickListener but with an EnlistAdapter as holder.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

import com.brametec.useek.model.UserInfo;

class UserInfoItemClickListener implements View.OnClickListener {

  final UKReceiveListActivity.EnlistAdapter holder;
  private final UserInfo user;

  UserInfoItemClickListener(UKReceiveListActivity.EnlistAdapter holder,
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
