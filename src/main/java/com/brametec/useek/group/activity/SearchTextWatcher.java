package com.brametec.useek.group.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brametec.useek.bean.UKTaskUserInfo;

/**
 * The members whose names hold the typed text; none while the box is empty.
 */
class SearchTextWatcher implements TextWatcher {
	final UKGroupSearchMemberActivity activity;

	SearchTextWatcher(UKGroupSearchMemberActivity activity) {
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
		String text = s.toString().trim();
		activity.results.clear();
		for (UKTaskUserInfo member : activity.allMembers) {
			if (text.length() > 0 && member.getUsername() != null && member.getUsername().contains(text)) {
				activity.results.add(member);
			}
		}
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyState();
	}
}
