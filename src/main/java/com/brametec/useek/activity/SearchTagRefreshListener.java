package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

class SearchTagRefreshListener
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  final UKSearchTagActivity activity;

  SearchTagRefreshListener(UKSearchTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // Pull-down restarts paging. "0" as the last id asks for the first page, and isRefresh makes
    // the data callback clear the old items.
    this.activity.isRefresh = true;

    this.activity.lastTaskId = "0";

    this.activity.loadFromService(this.activity.lastTaskId);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Pull-up continues after lastTaskId and appends to the list.
    this.activity.isRefresh = false;

    this.activity.loadFromService(this.activity.lastTaskId);
  }
}
