package com.brametec.useek.group.activity;

import android.view.View;

/**
 * Saves the password typed last as the circle's.
 */
class SavePwdClickListener implements View.OnClickListener {
	final UKGroupUpPwdActivity activity;

	SavePwdClickListener(UKGroupUpPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updatePassword(activity.password);
	}
}
