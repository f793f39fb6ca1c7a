package com.brametec.useek.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * POI search as the user types: any text is searched at once; an emptied box goes back to the
 * history.
 */
class SearchTextWatcher2 implements TextWatcher {
	final UKPoiKeywordSearchActivity activity;

	SearchTextWatcher2(UKPoiKeywordSearchActivity activity) {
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
		boolean empty = text.length() == 0;
		activity.cleanButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
		activity.historyList.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.pullRefreshList.setVisibility(empty ? View.GONE : View.VISIBLE);
		if (empty) {
			activity.emptyLayout.setVisibility(View.GONE);
			activity.poiItems.clear();
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.keyword = text;
			activity.pullRefreshList.doPullRefreshing(true, 0);
		}
	}
}
