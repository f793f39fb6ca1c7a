package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.util.ActivityUtils;

/**
 * Starts task list requests from the pull gestures. Pulling down marks the next reply as a
 * replacement and resets the cursor to "0" when online. Pulling up appends by requesting from the
 * current lastTaskId.
 */
class TaskRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final TaskListFragment fragment;

	TaskRefreshListener(TaskListFragment taskListFragment) {
		fragment = taskListFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.isPullRefresh = true;
		// Restarts from "0" only when online. Otherwise the current lastTaskId is sent.
		if (ActivityUtils.isNetworkAvailable(fragment.getActivity())) {
			fragment.lastTaskId = "0";
		}
		fragment.requestTaskList(fragment.lastTaskId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the flag makes the callback append the reply instead of replacing the list.
		fragment.isPullRefresh = false;
		fragment.requestTaskList(fragment.lastTaskId);
	}
}
