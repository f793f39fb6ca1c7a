package com.easemob.chatuidemo.adapter;

import android.view.View;

import com.brametec.useek.widget.DialogUtils;

/**
 * Failure mark of a sent message: asks whether to send the message at position again.
 */
class ResendClickListener implements View.OnClickListener {
	final ChatMessageAdapter parent;
	private final int position;

	ResendClickListener(ChatMessageAdapter parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showConfirmDialog(parent.context, "确认重发该消息？", new ResendConfirmListener(this, position));
	}
}
