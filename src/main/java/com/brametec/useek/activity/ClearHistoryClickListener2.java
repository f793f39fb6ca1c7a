package com.brametec.useek.activity;

import android.view.View;

/**
 * Clears the POI search history.
 */
class ClearHistoryClickListener2 implements View.OnClickListener {
	final UKPoiKeywordSearchActivity activity;

	ClearHistoryClickListener2(UKPoiKeywordSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getSharedPreferences(activity.prefsName, 0).edit().remove(activity.historyKey).commit();
		activity.historyItems = null;
		activity.historyList.setVisibility(View.GONE);
	}
}
