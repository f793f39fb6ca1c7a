/*
 * Dismisses the given dialog on any click, with no callback and nothing else.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		dialog.dismiss();
	}
}
