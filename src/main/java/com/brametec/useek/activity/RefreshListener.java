/*
 * Connects pull gestures on the fragment's list to loadTasks. Pulling down marks a refresh, so the
 * reply replaces the list; pulling up appends the page after lastId.
 */
package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.util.ActivityUtils;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
final UseekListFragment fragment;

RefreshListener(UseekListFragment fragment) {
    this.fragment = fragment;
}

@Override
public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    fragment.isRefreshing = true;
    // Offline, lastId keeps its value, so the request repeats the current cursor instead of
    // restarting at "0".
    if (ActivityUtils.isNetworkAvailable(fragment.getActivity())) {
        fragment.lastId = "0";
    }
    fragment.loadTasks(fragment.lastId);
}

@Override
public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    fragment.isRefreshing = false;
    fragment.loadTasks(fragment.lastId);
}
}
