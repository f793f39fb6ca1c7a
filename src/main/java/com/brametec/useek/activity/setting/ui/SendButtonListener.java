package com.brametec.useek.activity.setting.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * Sends the typed feedback: it joins the conversation, which is then synced.
 */
class SendButtonListener implements View.OnClickListener {
	final UKFeedbackCustomActivity activity;

	SendButtonListener(UKFeedbackCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.contentEdit.getText().toString();
		activity.contentEdit.getEditableText().clear();
		if (!TextUtils.isEmpty(content)) {
			activity.conversation.addUserReply(content);
			activity.handler.sendEmptyMessage(0);
			activity.sync();
		}
	}
}
