package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

class ReceiveUserInfoClickListener implements View.OnClickListener {

  final UKReceiveListActivity activity;

  ReceiveUserInfoClickListener(UKReceiveListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    //点击原榜用户名称或头像,进入用户个人接收信息页
    Intent intentReceiveUser = new Intent(activity.context, UKUserInfoActivity.class);
    // taskReceiveList must already be loaded, because the uid comes from its receive record's user.
    intentReceiveUser.putExtra("uid", activity.taskReceiveList.receive.user.getUid());
    activity.startActivity(intentReceiveUser);
  }
}
