package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * Drives paging of the friend search list: pulling down does nothing, while pulling up runs
 * searchFriends again with the current keyword and is skipped while no keyword is set.
 */
class FriendSearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UKFriendSeachActivity activity;

	FriendSearchRefreshListener(UKFriendSeachActivity friendSeachActivity) {
		activity = friendSeachActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.keyword != null) {
			activity.searchFriends(activity.keyword);
		}
	}

}
