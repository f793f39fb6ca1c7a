package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * Pull-up on the task search results loads the next page of the current keyword.
 */
class TaskSearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UKTaskSeachActivity activity;

	TaskSearchRefreshListener(UKTaskSeachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.keyword != null) {
			activity.searchRemote(activity.keyword);
		}
	}
}
