/*
 * Dialog callback for MainActivity whose confirm and cancel both do nothing, for dialogs that need
 * no follow-up.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.DialogUtils;

class MainEmptyDialogListener implements DialogUtils.DialogCallback {
    final MainActivity activity;

    MainEmptyDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
    }

    @Override
    public void cancel() {
    }
}
