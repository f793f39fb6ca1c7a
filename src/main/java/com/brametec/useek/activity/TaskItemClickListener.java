/*
 * Opens the detail screen for a tapped task. It passes both the whole Task under "taskinfo" and
 * its id under "task_id". The tapped position is used directly as an index into the fragment's
 * taskList.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.model.Task;

/**
 * click listener of the task list item.
 */
class TaskItemClickListener implements AdapterView.OnItemClickListener {
	final TaskListFragment fragment;

	TaskItemClickListener(TaskListFragment taskListFragment) {
		fragment = taskListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Task taskInfo = fragment.taskList.get(position);
		Intent intent = new Intent(fragment.getActivity(), UKUseekDetailActivity.class);
		intent.putExtra("taskinfo", taskInfo);
		intent.putExtra("task_id", taskInfo.id);
		fragment.startActivity(intent);

	}
}
