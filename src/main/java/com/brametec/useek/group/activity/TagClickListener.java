package com.brametec.useek.group.activity;

import android.content.Intent;
import android.view.View;

import com.brametec.useek.activity.UKSearchTagActivity;

/**
 * A task's tag opens the tasks of that tag.
 */
class TagClickListener implements View.OnClickListener {
	final UKGroupReportActivity.TaskAdapter adapter;
	private final String tagName;

	TagClickListener(UKGroupReportActivity.TaskAdapter adapter, String tagName) {
		this.adapter = adapter;
		this.tagName = tagName;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UKSearchTagActivity.class);
		intent.putExtra("tagname", tagName);
		intent.putExtra("entertype", 0);
		adapter.context.startActivity(intent);
	}
}
