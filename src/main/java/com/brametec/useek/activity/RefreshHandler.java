package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * The scene task list: a refresh loads from the first page, pull-up loads the next.
 */
class RefreshHandler implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UKTaskFiterActivity activity;

	RefreshHandler(UKTaskFiterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.start = "0";
		activity.rank = "0";
		activity.loadTasks();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadTasks();
	}
}
