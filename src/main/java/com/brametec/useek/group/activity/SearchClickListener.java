package com.brametec.useek.group.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the search over the members loaded so far.
 */
class SearchClickListener implements View.OnClickListener {
	final UKGroupMemberActivity activity;

	SearchClickListener(UKGroupMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UKGroupSearchMemberActivity.class));
	}
}
