package com.brametec.useek.activity;

/**
 * On each run, refreshes the message badge, and refreshes the message fragment too when currentTab
 * equals 1.
 */
class RefreshChatListRunnable implements Runnable {

    RefreshChatListRunnable(MainActivity.GroupListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshMessageBadge();
        if (owner.activity.currentTab == 1)
            owner.activity.messageFragment.refresh();
    }

    private final MainActivity.GroupListener owner;
}
