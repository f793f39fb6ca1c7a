/*
 * Click handler for the chat screen's call button that asks for confirmation before anything is
 * dialled.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.widget.DialogUtils;

class CallButtonClickListener implements View.OnClickListener {

	final ChatActivity activity;

	CallButtonClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shows the chat's phoneNumber and the "呼叫" label in a confirm dialog. The confirm and
		// cancel result goes to a CallPhoneDialogListener, which is given this listener rather
		// than the activity.
		DialogUtils.showCustomConfirmDialog(activity, activity.phoneNumber, "呼叫",
				new CallPhoneDialogListener(this));
	}
}
