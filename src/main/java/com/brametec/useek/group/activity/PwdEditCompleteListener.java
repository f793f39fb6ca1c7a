package com.brametec.useek.group.activity;

import com.brametec.useek.widget.PasswordEditText;

/**
 * All six digits are in: kept for saving, or, with no circle, returned at once.
 */
class PwdEditCompleteListener implements PasswordEditText.OnEditCompleteListener {
	final UKGroupUpPwdActivity activity;

	PwdEditCompleteListener(UKGroupUpPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEditComplete(String password) {
		activity.password = password;
		if (activity.group == null) {
			activity.returnPassword(password);
		}
	}
}
