/*
 * Forwards a tap to the list activity's openWallet and holds no state besides that activity.
 */
package com.brametec.useek.activity;

import android.view.View;

class ReceiveListRetryClickListener implements View.OnClickListener {

  final UKReceiveListActivity activity;

  ReceiveListRetryClickListener(UKReceiveListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The heart button ("查看赏金") opens the wallet.
    activity.openWallet();
  }
}
