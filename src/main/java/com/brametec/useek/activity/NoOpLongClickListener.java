/*
 * Returns false for every long click, so the event is not consumed and normal click handling may
 * still follow.
 */
package com.brametec.useek.activity;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {

    NoOpLongClickListener(UKAboutWechatActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    private final UKAboutWechatActivity activity;
}
