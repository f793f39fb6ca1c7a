package com.brametec.useek.activity.skill.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框文字改变: an emptied box shows the history again, any text shows the results.
 */
class SearchTextWatcher implements TextWatcher {
	final UKSkillByKWActivity activity;

	SearchTextWatcher(UKSkillByKWActivity skillByKWActivity) {
		activity = skillByKWActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			activity.closeText.setVisibility(View.VISIBLE);
			activity.cleanButton.setVisibility(View.INVISIBLE);
			activity.searchText.setVisibility(View.INVISIBLE);
			activity.refreshListView.setVisibility(View.GONE);
			activity.historyList.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.skills.clear();
			activity.loadHistory(activity.historyKey);
		} else {
			activity.closeText.setVisibility(View.INVISIBLE);
			activity.cleanButton.setVisibility(View.VISIBLE);
			activity.searchText.setVisibility(View.VISIBLE);
			activity.refreshListView.setVisibility(View.VISIBLE);
			activity.historyList.setVisibility(View.GONE);
		}
	}
}
