package com.brametec.useek.activity.setting.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pulling the conversation down syncs it.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final UKFeedbackCustomActivity activity;

	RefreshListener(UKFeedbackCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.sync();
	}
}
