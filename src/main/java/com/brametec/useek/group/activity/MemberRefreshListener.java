package com.brametec.useek.group.activity;

import android.widget.ScrollView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * Pulling up loads the next page of members (pulling down is off).
 */
class MemberRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final UKGroupMemberActivity activity;

	MemberRefreshListener(UKGroupMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadMembers();
	}
}
