/*
 * Clears the stored search history. It removes the history key from the activity's preferences and
 * drops the in-memory items, then hides the history list and reloads it from the emptied
 * preferences.
 */
package com.brametec.useek.activity;

import android.content.SharedPreferences;
import android.view.View;

/**
 * 清除搜索记录时的事件
 *
 */
class ClearSearchHistoryClickListener implements View.OnClickListener {
	final UKFriendSeachActivity activity;
	
	ClearSearchHistoryClickListener(UKFriendSeachActivity friendSeachActivity) {
		activity = friendSeachActivity;
	}

	@Override
	public void onClick(View arg0) {
		SharedPreferences settings = activity.getSharedPreferences(
				activity.historyPrefName, 0);
		// commit writes synchronously, so loadHistory below already reads the preferences without
		// the key.
		settings.edit().remove(activity.historyKey).commit();
		activity.historyItems = null;
		activity.historyList.setVisibility(View.GONE);
		activity.loadHistory(activity.historyKey);
	}
}
