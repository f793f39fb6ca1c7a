/*
 * Refreshes MainActivity's message badge and, when tab 1 is current and its messageFragment
 * exists, refreshes that fragment too.
 */
package com.brametec.useek.activity;

class MainRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshMessageBadge();
        if (activity.currentTab == 1 && activity.messageFragment != null) {
            activity.messageFragment.refresh();
        }
    }
}
