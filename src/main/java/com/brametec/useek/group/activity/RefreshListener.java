package com.brametec.useek.group.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * Pulling down loads the reported tasks afresh, pulling up loads the next page.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UKGroupReportActivity activity;

	RefreshListener(UKGroupReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.start = "0";
		activity.loadReports();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadReports();
	}
}
