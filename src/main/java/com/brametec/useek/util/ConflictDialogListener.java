/*
 * Handles the confirm button of the forced-logout dialog: it dismisses the dialog, clears
 * BannerNavigator's stored builder, finishes the current activity and opens the login screen.
 */
package com.brametec.useek.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.brametec.useek.activity.UKLoginActivity;

class ConflictDialogListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	ConflictDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		BannerNavigator.conflictDialog = null;

		activity.finish();
		Intent intent = new Intent(activity, UKLoginActivity.class);
		activity.startActivity(intent);

	}
}
