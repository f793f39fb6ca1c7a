package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * My in-progress tasks: a refresh loads from the newest, pull-up loads the tasks after the last one.
 */
class ProcessTaskRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UKProcessTaskActivity activity;

	ProcessTaskRefreshListener(UKProcessTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.lastId = "0";
		activity.loadTasks(activity.lastId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadTasks(activity.lastId);
	}
}
