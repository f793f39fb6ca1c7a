package com.brametec.useek.activity.reward.ui;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * Pulling down loads the topics again from the start; pulling up loads the next page.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UKAllTopicActivity activity;

	RefreshListener(UKAllTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.startValue = "0";
		activity.loadTags(activity.startValue);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadTags(activity.startValue);
	}
}
