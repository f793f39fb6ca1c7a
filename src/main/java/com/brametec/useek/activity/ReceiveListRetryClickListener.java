package com.brametec.useek.activity;

import android.view.View;

class ReceiveListRetryClickListener implements View.OnClickListener {

  final UKReceiveListActivity activity;

  ReceiveListRetryClickListener(UKReceiveListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Retry button handler; all loading logic stays in the activity's retryLoad.
    activity.retryLoad();
  }
}
