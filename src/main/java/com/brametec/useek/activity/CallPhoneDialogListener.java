/*
 * Confirm-dialog callback that dials the host activity's phone number when the user confirms;
 * cancel does nothing.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.net.Uri;

import com.brametec.useek.widget.DialogUtils.DialogCallback;

class CallPhoneDialogListener implements DialogCallback {
    final CallButtonClickListener host;

    CallPhoneDialogListener(CallButtonClickListener callButtonClickListener) {
        this.host = callButtonClickListener;
    }

    @Override
    public void confirm() {
        // The CALL action places the call without going through the dialer, so it needs the
        // CALL_PHONE permission. The number is read when the user confirms.
        this.host.activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.host.activity.phoneNumber)));
    }

    @Override
    public void cancel() {
    }
}
