package com.brametec.useek.activity;

import android.widget.ScrollView;

import com.brametec.useek.pullrefresh.PullToRefreshBase;

class DetailPullRefreshListener implements PullToRefreshBase.a_2<ScrollView> {

	final UKUseekDetailActivity activity;

	DetailPullRefreshListener(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * a reloads the whole detail, while b only fetches more comments.
	 */
	@Override
	public void a(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadDetail();
	}

	@Override
	public void b(PullToRefreshBase<ScrollView> refreshView) {
		// 加载评论
		activity.loadMoreComments();
	}
}
