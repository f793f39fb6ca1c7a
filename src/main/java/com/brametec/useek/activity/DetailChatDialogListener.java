/*
 * Dialog handler on the task detail screen. Confirming opens a chat with the task owner, and
 * cancelling opens the list of people who received the task.
 */
package com.brametec.useek.activity;

import android.content.Intent;

import com.brametec.useek.widget.DialogUtils.DialogCallback;

class DetailChatDialogListener implements DialogCallback {

	final UKUseekDetailActivity activity;

	DetailChatDialogListener(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm() {
		Intent intent = new Intent(activity.activityContext, ChatActivity.class);
		// The chat screen gets the whole task plus the owner's uid and username, all taken from
		// the activity's current taskInfo.
		intent.putExtra("taskinfo", activity.taskInfo);
		intent.putExtra("userId", activity.taskInfo.uid);
		intent.putExtra("username", activity.taskInfo.user.getUsername());
		activity.startActivity(intent);
	}

	@Override
	public void cancel() {
		// 跳转到领取列表
		activity.openReceiveList();
	}
}
