/*
 * Dialog callback for leaving the publish screen. Confirming finishes UKPublishActivity;
 * cancelling does nothing, so the user stays.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.DialogUtils;

class PublishExitConfirm implements DialogUtils.DialogCallback {
    final UKPublishActivity activity;

    PublishExitConfirm(UKPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
        this.activity.finish();
    }

    @Override
    public void cancel() {
    }
}
