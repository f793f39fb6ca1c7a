/*
 * Confirm-dialog callback that finishes the welcome activity when the user confirms and leaves it
 * open on cancel.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.DialogUtils.DialogCallback;

class ExitDialogListener implements DialogCallback {
    final UKWelcomeActivity activity;

    ExitDialogListener(UKWelcomeActivity uKWelcomeActivity) {
        this.activity = uKWelcomeActivity;
    }

    @Override
    public void confirm() {
        this.activity.finish();
    }

    @Override
    public void cancel() {
    }
}
