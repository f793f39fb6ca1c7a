package com.brametec.useek.activity.skill.ui;

import android.view.View;

/**
 * 清除历史纪录: removes the saved keywords and hides the list.
 */
class ClearHistoryClickListener implements View.OnClickListener {
	final UKSkillByKWActivity activity;

	ClearHistoryClickListener(UKSkillByKWActivity skillByKWActivity) {
		activity = skillByKWActivity;
	}

	@Override
	public void onClick(View v) {
		activity.getSharedPreferences(activity.historyPrefName, 0).edit().remove(activity.historyKey).commit();
		activity.historyItems = null;
		activity.historyList.setVisibility(View.GONE);
		activity.loadHistory(activity.historyKey);
	}
}
