/*
 * Opens the user info screen for a tapped search result and passes the user's uid under the "uid"
 * extra. The tapped position is used directly as an index into the activity's friendList, and null
 * entries open nothing.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.model.UserInfo;

/**
 * 搜索结果条目被点击时的事件
 *
 */
class FriendSearchItemClickListener implements AdapterView.OnItemClickListener {
	final UKFriendSeachActivity activity;
	
	FriendSearchItemClickListener(UKFriendSeachActivity friendSeachActivity) {
		activity = friendSeachActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		UserInfo info = activity.friendList.get(position);
		if (info != null) {
			Intent intent = new Intent(activity, UKUserInfoActivity.class);
			intent.putExtra("uid", info.getUid());
			activity.startActivity(intent);
		}
	}
	
}
