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
    // Pull-down restarts paging. "0" as the last id asks for the first page, and loading makes
    // the data callback clear the old items.
    this.activity.loading = true;

    this.activity.lastId = "0";

    this.activity.requestTagData(this.activity.lastId);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Pull-up continues after lastId and appends to the list.
    this.activity.loading = false;

    this.activity.requestTagData(this.activity.lastId);
  }
}
