/*
 * Performs the same badge update and tab-1 message refresh as the other group-listener runnables,
 * but inside a try block. A failure therefore never leaves run.
 */
package com.brametec.useek.activity;

class SafeRefreshChatListRunnable implements Runnable {

    SafeRefreshChatListRunnable(MainActivity.GroupListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.activity.refreshMessageBadge();
            if (owner.activity.currentTab == 1)
                owner.activity.messageFragment.refresh();
        } catch (Exception exception) {
            // Any exception is caught and its message logged with EMLog.e instead of propagating.
            com.easemob.util.EMLog.e(owner.activity.tag, (new StringBuilder("refresh exception ")).append(exception.getMessage()).toString());
        }
    }

    private final MainActivity.GroupListener owner;
}
