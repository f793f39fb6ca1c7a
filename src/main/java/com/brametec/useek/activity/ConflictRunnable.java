/*
 * Shows the connection-conflict confirm dialog for error code -1014 only; any other code, -1023
 * included, does nothing.
 */
package com.brametec.useek.activity;

import com.brametec.useek.R;
import com.brametec.useek.widget.DialogUtils;

class ConflictRunnable implements Runnable {

    ConflictRunnable(UKBaseActivity.ConnectionListener owner, int i) {
        this.owner = owner;
        error = i;
    }

    @Override
    public void run() {
        if (error != -1023 && error == -1014)
            DialogUtils.showConfirmDialog(owner.activity, owner.activity.getString(R.string.connect_conflict), new ConflictConfirmListener(this));
    }

    /**
     * Package-private so ConflictConfirmListener can reach the activity through it.
     */
    final UKBaseActivity.ConnectionListener owner;
    private final int error;
}
