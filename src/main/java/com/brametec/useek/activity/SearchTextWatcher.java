/*
 * Switches the search screen between two modes as its text changes. An empty box shows the close
 * button and the history list, hides results and clears them. Any text shows the clean and search
 * buttons and the results list. Only afterTextChanged does work, so the mode follows every edit,
 * including one made by setText.
 */
package com.brametec.useek.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框文字改变时的事件
 * 
 */
class SearchTextWatcher implements TextWatcher {
	final UKFriendSeachActivity activity;
	
	SearchTextWatcher(UKFriendSeachActivity friendSeachActivity) {
		activity = friendSeachActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.searchEdit.length() == 0) {
			activity.closeButton.setVisibility(View.VISIBLE);
			activity.cleanButton.setVisibility(View.INVISIBLE);
			activity.searchButton.setVisibility(View.INVISIBLE);
			activity.refreshListView.setVisibility(View.GONE);
			activity.historyList.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.friendList.clear();
			activity.friendList.clear();
			// Reloading here refreshes the history list that becomes visible once the box is
			// emptied.
			activity.loadHistory(activity.historyKey);
		} else {
			activity.closeButton.setVisibility(View.INVISIBLE);
			activity.cleanButton.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.refreshListView.setVisibility(View.VISIBLE);
			activity.historyList.setVisibility(View.GONE);
		}
	}
}
