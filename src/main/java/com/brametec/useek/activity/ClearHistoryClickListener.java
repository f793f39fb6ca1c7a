package com.brametec.useek.activity;

import android.view.View;

/**
 * Clears the group search history.
 */
class ClearHistoryClickListener implements View.OnClickListener {
	final UKGroupSeachActivity activity;

	ClearHistoryClickListener(UKGroupSeachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getSharedPreferences(activity.searchHistoryPref, 0).edit().remove(activity.taskHistoryKey).commit();
		activity.historyItems = null;
		activity.historyList.setVisibility(View.GONE);
	}
}
