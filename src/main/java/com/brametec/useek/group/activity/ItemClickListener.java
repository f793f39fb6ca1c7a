package com.brametec.useek.group.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.activity.UKUseekDetailActivity;
import com.brametec.useek.bean.UKTaskInfo;

/**
 * A reported task's row opens the task.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final UKGroupReportActivity activity;

	ItemClickListener(UKGroupReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UKTaskInfo task = (UKTaskInfo) parent.getItemAtPosition(position);
		if (task != null) {
			activity.startActivity(new Intent(activity, UKUseekDetailActivity.class).putExtra("task_id", task.id));
		}
	}
}
