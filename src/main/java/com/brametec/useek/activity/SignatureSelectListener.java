/*
 * Receives the text confirmed in the signature dialog, logs it, and replaces the receive screen's
 * cash text with it. It reaches the activity through the click listener that opened the dialog.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.widget.ChangeSignatureDialog;

class SignatureSelectListener implements ChangeSignatureDialog.SignatureConfirmListener {
    final SignatureClickListener owner;

    SignatureSelectListener(SignatureClickListener signatureClickListener) {
        this.owner = signatureClickListener;
    }

    @Override
    public void onClick(String newText) {
        Log.i("==UKReceiveActivity", "signature==" + newText);
        this.owner.activity.cashText.setText(newText);
    }
}
