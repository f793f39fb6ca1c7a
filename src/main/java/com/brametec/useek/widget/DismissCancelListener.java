/*
 * On click, dismisses the dialog at once, then posts a CancelRunnable on a new Handler so the
 * callback's cancel runs 200 ms later.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

class DismissCancelListener implements View.OnClickListener {
	private final Dialog dialog;
	private final DialogUtils.DialogCallback callback;

	DismissCancelListener(Dialog dialog, DialogUtils.DialogCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
    public void onClick(View view) {
		dialog.dismiss();
		new Handler().postDelayed(new CancelRunnable(this, callback), 200);
	}
}
