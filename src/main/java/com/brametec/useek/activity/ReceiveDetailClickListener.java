/*
 * Opens the task detail screen for the list activity's taskId, which is read at tap time, so the
 * id must be set before the first tap.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

class ReceiveDetailClickListener implements View.OnClickListener {

  final UKReceiveListActivity activity;

  ReceiveDetailClickListener(UKReceiveListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // 点击查看原榜信息
    Intent intentUserdetail = new Intent(activity.context,
        UKUseekDetailActivity.class);
    intentUserdetail.putExtra("task_id", activity.taskId);
    activity.startActivity(intentUserdetail);
  }
}
