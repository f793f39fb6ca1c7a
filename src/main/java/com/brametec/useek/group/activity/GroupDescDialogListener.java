package com.brametec.useek.group.activity;

import com.brametec.useek.widget.ChangeSignatureDialog;

/**
 * The description typed in the dialog is saved as the circle's.
 */
class GroupDescDialogListener implements ChangeSignatureDialog.SignatureConfirmListener {
	final UKGroupManageActivity activity;

	GroupDescDialogListener(UKGroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(String signature) {
		activity.extraText = signature;
		activity.updateGroup(signature, null);
	}
}
