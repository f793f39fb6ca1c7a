/*
 * Hides the message fragment's error layout by setting it to GONE, which also frees its layout
 * space.
 */
package com.brametec.useek.activity;

import android.view.View;

class HideProgressRunnable implements Runnable {

    HideProgressRunnable(MainActivity.ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.messageFragment.errorLayout.setVisibility(View.GONE);
    }

    private final MainActivity.ConnectionListener owner;
}
