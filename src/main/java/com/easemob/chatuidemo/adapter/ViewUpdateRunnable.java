package com.easemob.chatuidemo.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

import java.util.Timer;

/**
 * Shows how a message in progress ended: the progress goes, a failure shows its mark, and the
 * timer stops. While the message is still in progress it does nothing.
 */
class ViewUpdateRunnable implements Runnable {
	final DelayedUiTask parent;
	private final ChatMessageAdapter.ViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	ViewUpdateRunnable(DelayedUiTask parent, ChatMessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
		this.parent = parent;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		if (message.status == EMMessage.Status.INPROGRESS)
			return;
		holder.progressBar.setVisibility(View.GONE);
		holder.statusView.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		timer.cancel();
	}
}
