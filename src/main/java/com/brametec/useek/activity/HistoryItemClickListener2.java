package com.brametec.useek.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped history entry goes into the search box, which searches it.
 */
class HistoryItemClickListener2 implements AdapterView.OnItemClickListener {
	final UKPoiKeywordSearchActivity activity;

	HistoryItemClickListener2(UKPoiKeywordSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String text = String.valueOf(parent.getItemAtPosition(position));
		activity.searchInput.setText(text);
		activity.searchInput.setSelection(text.length());
	}
}
