/*
 * Opens UKSearchTagActivity from the home adapter's context, passing the tapped tag's name under
 * tagname and entertype 0.
 */
package com.brametec.useek.adapter;

import android.content.Intent;
import android.view.View;

import com.brametec.useek.activity.UKSearchTagActivity;

class TagClickListener implements View.OnClickListener {
	final HomeItemAdapter adapter;
	private final String tagName;

	TagClickListener(HomeItemAdapter adapter, String tagName) {
		this.adapter = adapter;
		this.tagName = tagName;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,UKSearchTagActivity.class);
		intent.putExtra("tagname", tagName);
		intent.putExtra("entertype", 0);
		adapter.context.startActivity(intent);
	}
}
