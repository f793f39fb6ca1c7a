/*
 * Logs the signature confirmed in a ChangeSignatureDialog and shows it in the activity's mottoTv,
 * with no length or empty check.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.widget.ChangeSignatureDialog;

class SignatureListener implements ChangeSignatureDialog.SignatureConfirmListener {
	final UKCompileMyselfActivity activity;

	SignatureListener(UKCompileMyselfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(String signature) {
		Log.i("==UKCompileMyselfActivity", "signature==" + signature);
		activity.mottoTv.setText(signature);
	}
}
