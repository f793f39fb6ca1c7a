package com.brametec.useek.activity;

import android.view.View;

/**
 * Clears the task search history.
 */
class ClearHistoryListener implements View.OnClickListener {
	final UKTaskSeachActivity activity;

	ClearHistoryListener(UKTaskSeachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getSharedPreferences(activity.historyPrefsName, 0).edit().remove(activity.historyKey).commit();
		activity.historyItems = null;
		activity.historyList.setVisibility(View.GONE);
	}
}
