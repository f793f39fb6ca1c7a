/*
 * Reloads the receive list on pull-down; pull-up is left empty, so pulling up starts no load.
 */
package com.brametec.useek.activity;

import android.widget.ScrollView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

class ReceiveListRefreshListener implements
    PullToRefreshBase.OnRefreshListener<ScrollView> {

  final UKReceiveListActivity activity;

  ReceiveListRefreshListener(UKReceiveListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    activity.loadReceiveList();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

  }
}
