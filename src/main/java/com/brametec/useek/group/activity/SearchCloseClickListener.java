package com.brametec.useek.group.activity;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
	final UKGroupSearchMemberActivity activity;

	SearchCloseClickListener(UKGroupSearchMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
