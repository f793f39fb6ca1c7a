package com.brametec.useek.group.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final UKCreatedGroupFinishActivity activity;

	FinishClickListener(UKCreatedGroupFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.returnToMain();
	}
}
