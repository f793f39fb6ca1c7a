package com.brametec.useek.activity;

import android.widget.ScrollView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

class DetailPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final UKUseekDetailActivity activity;

	DetailPullRefreshListener(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pulling down reloads the whole detail, while pulling up only fetches more comments.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadDetail();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 加载评论
		activity.loadMoreComments();
	}
}
