/*
 * Calls refresh on the chat activity's adapter; it holds no other state.
 */
package com.brametec.useek.activity;

class ChatRefreshRunnable implements Runnable {

    ChatRefreshRunnable(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void run() {
        activity.adapter.refresh();
    }

    private final ChatActivity activity;
}
