package com.brametec.useek.activity;

import android.view.View;

/**
 * Applies a connection error code to the main screen, choosing between conflict handling and the
 * error bar.
 */
class UpdateConnectionStatusRunnable implements Runnable {

    UpdateConnectionStatusRunnable(MainActivity.ConnectionListener owner, int error, String connected, String disconnected) {
        this.owner = owner;
        this.error = error;
        this.connected = connected;
        this.disconnected = disconnected;
    }

    @Override
    public void run() {
        // Code -1023 leaves the screen unchanged.
        if (error == -1023)
            return;
        // Code -1014 sets both conflict flags, hides the prompt layout and skips the error bar.
        if (error == -1014) {
            owner.activity.isConflictShowing = true;
            owner.activity.isConflict = true;
            owner.activity.mChatHistoryIndicator.setVisibility(View.GONE);
            return;
        }
        // Every other code shows the error bar.
        owner.activity.messageFragment.errorLayout.setVisibility(View.VISIBLE);
        // The connected text is shown when NetUtils.hasNetwork returns true, the disconnected text otherwise.
        if (com.easemob.util.NetUtils.hasNetwork(owner.activity))
            owner.activity.messageFragment.errorText.setText(connected);
        else
            owner.activity.messageFragment.errorText.setText(disconnected);
    }

    private final MainActivity.ConnectionListener owner;
    private final int error;
    private final String connected;
    private final String disconnected;
}
