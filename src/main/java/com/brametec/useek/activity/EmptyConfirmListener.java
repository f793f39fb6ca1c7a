/*
 * Both callback methods are empty, so choosing either button triggers no action from this
 * listener.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.DialogUtils;

class EmptyConfirmListener implements DialogUtils.DialogCallback {

    EmptyConfirmListener(UKCompileMyselfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void confirm() {
    }

    private final UKCompileMyselfActivity activity;
}
