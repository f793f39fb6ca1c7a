/*
 * Confirm-dialog callback for CreditActivity: confirming opens UKMyselfTaskActivity from that
 * activity, and cancelling does nothing.
 */
package com.brametec.useek.activity;

import android.content.Intent;

import com.brametec.useek.widget.DialogUtils;

class CreditTaskDialogListener implements DialogUtils.DialogCallback {
    final CreditActivity activity;

    CreditTaskDialogListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
        Intent intent = new Intent();
        intent.setClass(activity, UKMyselfTaskActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void cancel() {

    }
}
