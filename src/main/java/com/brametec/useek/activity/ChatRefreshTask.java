/*
 * Runnable that asks the ChatActivity's adapter to refresh when it runs.
 */
package com.brametec.useek.activity;

class ChatRefreshTask implements Runnable {
	final ChatActivity activity;

	ChatRefreshTask(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.refresh();
	}
}
