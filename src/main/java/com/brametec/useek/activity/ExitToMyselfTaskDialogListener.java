/*
 * Dialog handler for the reward screen. Confirm does nothing, and cancel leaves publishing and
 * returns to the user's own task list.
 */
package com.brametec.useek.activity;

import android.content.Intent;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils.DialogCallback;

class ExitToMyselfTaskDialogListener implements DialogCallback {

	final SetRewardFragment outer;

	ExitToMyselfTaskDialogListener(SetRewardFragment outer) {
		this.outer = outer;
	}

	@Override
	public void confirm() { }

	@Override
	public void cancel() {
		// Clears the shared mIsNotCoin flag before leaving, so later screens do not see it still
		// set.
		ApiUrls.mIsNotCoin = false;
		Intent intent = new Intent();
		intent.setClass(outer.getActivity(), UKMyselfTaskActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing UKMyselfTaskActivity in the task is brought
		// forward and the screens above it are closed. The host activity is then finished as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		outer.startActivity(intent);
		outer.getActivity().finish();
	}
}
