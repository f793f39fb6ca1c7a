/*
 * Dialog callback that starts the update through MainActivity.downloadUpdate on confirm and does
 * nothing on cancel.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.DialogUtils;

class UpdateConfirmListener implements DialogUtils.DialogCallback {

    UpdateConfirmListener(MainActivity activiy) {
        this.activity = activiy;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void confirm() {
        activity.downloadUpdate();
    }

    private final MainActivity activity;
}
