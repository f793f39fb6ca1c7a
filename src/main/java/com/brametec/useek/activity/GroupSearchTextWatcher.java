package com.brametec.useek.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the group search shows the clean button; an emptied box goes back to the history.
 */
class GroupSearchTextWatcher implements TextWatcher {
	final UKGroupSeachActivity activity;

	GroupSearchTextWatcher(UKGroupSeachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean empty = s.length() == 0;
		activity.cleanButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
		if (empty) {
			activity.resultList.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.historyList.setVisibility(View.VISIBLE);
		}
	}
}
