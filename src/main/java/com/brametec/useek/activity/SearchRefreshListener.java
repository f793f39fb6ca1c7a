package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * Pull-up on the group results loads the next page of the keyword.
 */
class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UKGroupSeachActivity activity;

	SearchRefreshListener(UKGroupSeachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.keyword != null) {
			activity.searchGroups(activity.keyword);
		}
	}
}
