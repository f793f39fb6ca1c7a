/*
 * Opens a ChangeSignatureDialog prefilled with the current cash text. Through
 * SignatureSelectListener, the confirmed text is written back into that same field.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.widget.ChangeSignatureDialog;

class SignatureClickListener implements View.OnClickListener {
    final UKReceiveActivity activity;

    SignatureClickListener(UKReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ChangeSignatureDialog changeSignatureDialog = new ChangeSignatureDialog(this.activity.context, 2);
        changeSignatureDialog.setSignature(this.activity.cashText.getText().toString());
        changeSignatureDialog.show();
        // The confirm listener is attached after show(), so it only has to be in place before the
        // user confirms.
        changeSignatureDialog.setConfirmListener(new SignatureSelectListener(this));
    }
}
