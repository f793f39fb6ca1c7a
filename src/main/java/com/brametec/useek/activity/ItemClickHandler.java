package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.bean.UKTaskInfo;

/**
 * A task row (bean.UKTaskInfo) of a task list opens the task's detail.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {
	final UKBaseActivity activity;

	ItemClickHandler(UKBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UKTaskInfo task = (UKTaskInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, UKUseekDetailActivity.class);
		intent.putExtra("task_id", task.id);
		activity.startActivity(intent);
	}
}
