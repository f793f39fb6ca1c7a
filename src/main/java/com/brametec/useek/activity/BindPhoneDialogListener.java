/*
 * Confirm/cancel handler for a dialog on the task detail screen: confirming opens the
 * phone-binding screen, and cancelling leaves the user where they are.
 */
package com.brametec.useek.activity;

import android.content.Intent;

import com.brametec.useek.widget.DialogUtils.DialogCallback;

class BindPhoneDialogListener implements DialogCallback {

	final UKUseekDetailActivity activity;

	BindPhoneDialogListener(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm() {
		// The intent names the screen class only and carries no extras.
		Intent intent = new Intent(activity, UKBoundPhoneActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void cancel() { }
}
