/*
 * Confirming the resend dialog first resets the message at position to CREATE status, reached
 * through ResendClickListener's adapter, and only then asks the adapter to resend it; cancel
 * leaves the message unchanged.
 */
package com.easemob.chatuidemo.adapter;

import com.easemob.chat.EMMessage;
import com.brametec.useek.widget.DialogUtils;

class ResendConfirmListener implements DialogUtils.DialogCallback {
    private final int position;
    final ResendClickListener parent;

    ResendConfirmListener(ResendClickListener parent, int position) {
        super();
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void confirm() {
        parent.parent.conversation.getMessage(position).status = EMMessage.Status.CREATE;
        parent.parent.resendMessage(position);
    }

    @Override
    public void cancel() {
    }
}
