/*
 * Handles clicks on the second action slot of the task share sheet. For the receiver role it
 * reports the task through DialogUtils.reportOrCloseTask and then dismisses the sheet; the master
 * and any other role do nothing.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.view.View;

import com.brametec.useek.activity.UKUseekDetailActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.Task;

class ReceiverClickListener implements View.OnClickListener {
	private final int role;
	private final Task task;
	private final UKUseekDetailActivity activity;
	private final Dialog dialog;

	ReceiverClickListener(int role, Task task, UKUseekDetailActivity activity, Dialog dialog) {
		this.role = role;
		this.task = task;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		if (role==ApiUrls.REC_ROLE_MASTER) {
		}else if(role==ApiUrls.REC_ROLE_RECEIVEMAN){
			DialogUtils.reportOrCloseTask(ApiUrls.REC_ROLE_RECEIVEMAN, task.id, activity, dialog);
			dialog.dismiss();
		}
	}
}
