package com.brametec.useek.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The keyboard's search key keeps the keyword in the history and closes the keyboard; the typing
 * has already searched it.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final UKPoiKeywordSearchActivity activity;

	SearchEditorActionListener(UKPoiKeywordSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String text = v.getText().toString().trim();
		if (actionId != EditorInfo.IME_ACTION_SEARCH || text.length() == 0) {
			return false;
		}
		activity.saveHistory(activity.historyKey, text);
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				v.getWindowToken(), 0);
		return true;
	}
}
