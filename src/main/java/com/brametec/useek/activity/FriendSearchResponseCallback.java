/*
 * Handles the reply to a friend search. It stops the loading dialog and parses the reply into a
 * FriendList. On result code 0 it merges the results into the activity's friendList, advances the
 * page offset, and updates the pull-up state and the empty view. A nonzero code shows the server
 * message as a toast. A null reply only stops the dialog.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.model.FriendList;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

/**
 * 根据搜索词获取好友信息
 * 
 */
class FriendSearchResponseCallback implements JsonHttpClient.ResponseCallback {
	final UKFriendSeachActivity activity;
	
	FriendSearchResponseCallback(UKFriendSeachActivity friendSeachActivity) {
		activity = friendSeachActivity;
	}

	@Override
	public void onSuccess(int arg0, Object arg1) {
		activity.stopLoadingDialog();
		if (arg1 != null) {
			FriendList mFriendList = FriendList
					.parseJsonSearchFriend(arg1);
			if (mFriendList.msgResult.code == 0) {
				// hasSearched marks a new search. Its first page, even an empty one, replaces old
				// results, and later pages append.
				if (activity.hasSearched) { // 新的搜索才清空数据
					activity.friendList.clear();
					activity.hasSearched = false;
				}
				if (mFriendList.mListSearchFriend.size() > 0) {
					activity.friendList.addAll(mFriendList.mListSearchFriend);
				}
				activity.friendAdapter.notifyDataSetChanged();
				// A full page of 20 moves the offset on and passes true to finishRefresh. For
				// example, 20 results take pageOffset from 0 to 20, while 7 results leave it and
				// pass false.
				if (mFriendList.mListSearchFriend
						.size() == 20) {
					activity.pageOffset = activity.pageOffset + 20;
					activity.finishRefresh(activity.refreshListView, true);
				} else {
					activity.finishRefresh(activity.refreshListView, false);
				}
				// The empty view follows the whole merged list, not this page, so an empty later
				// page keeps earlier results visible.
				if (activity.friendList.size() == 0) {
					activity.emptyLayout.setVisibility(View.VISIBLE);
				} else {
					activity.emptyLayout.setVisibility(View.GONE);
				}

			} else {
				ToastUtils.showLongText(activity,
						mFriendList.msgResult.msg);
				activity.finishRefresh(activity.refreshListView, true);
			}
		}
	}

	@Override
	public void onFailure(Throwable arg0, Object arg1) {
		activity.stopLoadingDialog();
		// Passes true, the same flag used after a full page, so a failed request does not mark
		// paging as finished.
		activity.finishRefresh(activity.refreshListView, true);
	}
	
}
