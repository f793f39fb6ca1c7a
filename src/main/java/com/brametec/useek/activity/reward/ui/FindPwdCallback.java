package com.brametec.useek.activity.reward.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.bean.UKTagInfo;

/**
 * A topic of the list opens the topic's tip requests, where one can publish under it.
 */
class FindPwdCallback implements AdapterView.OnItemClickListener {
	final UKAllTopicActivity activity;

	FindPwdCallback(UKAllTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UKTagInfo tag = (UKTagInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, UKRewardTopicSearchActivity.class);
		intent.putExtra("title", "#" + tag.name + "#");
		intent.putExtra("isshow", 1);
		activity.startActivity(intent);
	}
}
