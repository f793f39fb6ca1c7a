package com.brametec.useek.activity.setting.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The conversation changed: the list shows it again.
 */
class ReplyHandler extends Handler {
	final UKFeedbackCustomActivity activity;

	ReplyHandler(UKFeedbackCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.notifyDataSetChanged();
	}
}
