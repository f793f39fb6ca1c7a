/*
 * Tapping a tag on the task detail screen opens the tag search screen for that tag.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brametec.useek.widget.TagBindListener;

class DetailTagClickListener implements TagBindListener {

	final UKUseekDetailActivity activity;

	DetailTagClickListener(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTagBind(String tagName, TextView textView, View convertView, int position) {
		Intent intent = new Intent(activity, UKSearchTagActivity.class);
		// entertype 0 is sent along with the tag's name, and the search screen reads both.
		intent.putExtra("entertype", 0);
		intent.putExtra("tagname", tagName);
		activity.startActivity(intent);
	}
}
