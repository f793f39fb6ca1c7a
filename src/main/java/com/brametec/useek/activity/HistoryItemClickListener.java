package com.brametec.useek.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.brametec.useek.R;

/**
 * A tapped search history entry is put in the search box and searched, as the search button does.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final UKBaseActivity activity;

	HistoryItemClickListener(UKBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((EditText) activity.findViewById(R.id.friend_seach_input)).setText(String.valueOf(parent.getItemAtPosition(position)));
		activity.findViewById(R.id.friend_search_tv).performClick();
	}
}
