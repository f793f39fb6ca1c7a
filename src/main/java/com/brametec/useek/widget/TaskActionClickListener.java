/*
 * Handles clicks on the first action slot of the task share sheet, doing nothing further when
 * BannerNavigator.redirectToLoginIfNeeded returns true. Otherwise the master closes the task
 * through DialogUtils.reportOrCloseTask. A receiver opens ChatActivity with the task and the
 * publisher's uid and username as extras. Both paths dismiss the sheet; any other role does
 * nothing.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brametec.useek.activity.ChatActivity;
import com.brametec.useek.activity.UKUseekDetailActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.Task;
import com.brametec.useek.util.BannerNavigator;

class TaskActionClickListener implements View.OnClickListener {
	private final UKUseekDetailActivity activity;
	private final int role;
	private final Task task;
	private final Dialog dialog;
	private final Context context;

	TaskActionClickListener(UKUseekDetailActivity activity, int role, Task task, Dialog dialog, Context context) {
		this.activity = activity;
		this.role = role;
		this.task = task;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
    public void onClick(View v) {
		if (!BannerNavigator.redirectToLoginIfNeeded(activity)) {
			if (role==ApiUrls.REC_ROLE_MASTER) {
				DialogUtils.reportOrCloseTask(ApiUrls.REC_ROLE_MASTER, task.id, activity, dialog);
				dialog.dismiss();
			}else if (role == ApiUrls.REC_ROLE_RECEIVEMAN){
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("taskinfo", task);
				// task.user must be non-null here, since its uid and username are read for the
				// chat extras.
				intent.putExtra("userId", task.user.getUid());
				intent.putExtra("username", task.user.getUsername());
				context.startActivity(intent);
				dialog.dismiss();
			}
		}
	}
}
