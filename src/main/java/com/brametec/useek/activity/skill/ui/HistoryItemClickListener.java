package com.brametec.useek.activity.skill.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 历史记录: a tap searches that keyword again.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final UKSkillByKWActivity activity;

	HistoryItemClickListener(UKSkillByKWActivity skillByKWActivity) {
		activity = skillByKWActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.historyItems.length) {
			return;
		}
		String keyword = activity.historyItems[position];
		activity.keywordEdit.setText(keyword);
		activity.keywordEdit.setSelection(keyword.length());
		activity.searchKeyword = keyword;
		activity.page = 0;
		activity.startIndex = "0";
		activity.searchActive = true;
		activity.searchSkills(keyword);
	}
}
