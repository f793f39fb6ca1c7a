package com.brametec.useek.group.activity;

import android.content.Intent;
import android.widget.CompoundButton;

/**
 * Checking the private box asks for the circle's password (UKGroupUpPwdActivity without a circle
 * returns it); unchecking it drops the password.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final UKCreatedGroupActivity activity;

	CheckedChangeListener(UKCreatedGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			activity.startActivityForResult(new Intent(activity, UKGroupUpPwdActivity.class),
					UKCreatedGroupActivity.REQUEST_PASSWORD);
		} else {
			activity.password = null;
			activity.applyPassword(null);
		}
	}
}
