package com.brametec.useek.activity.setting.ui;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * The end of a sync: the refresh stops, and the list shows what was sent or answered.
 */
class SyncCallback implements Conversation.SyncListener {
	final UKFeedbackCustomActivity activity;

	SyncCallback(UKFeedbackCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveDevReply(List<Reply> replies) {
		activity.refreshLayout.setRefreshing(false);
		if (replies != null && replies.size() > 0) {
			activity.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
		activity.handler.sendEmptyMessage(0);
	}
}
