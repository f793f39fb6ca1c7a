package com.brametec.useek.group.activity;

import android.view.View;

/**
 * Back, as the back key: no password.
 */
class PwdBackClickListener implements View.OnClickListener {
	final UKGroupUpPwdActivity activity;

	PwdBackClickListener(UKGroupUpPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.returnPassword(null);
	}
}
