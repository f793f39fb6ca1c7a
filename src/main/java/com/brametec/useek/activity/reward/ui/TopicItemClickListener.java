package com.brametec.useek.activity.reward.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.activity.reward.bean.UKRewardInfo;

/**
 * A tip request of a list opens its detail.
 */
class TopicItemClickListener implements AdapterView.OnItemClickListener {
	final Context context;

	TopicItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UKRewardInfo reward = (UKRewardInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(context, UKRewardDetailActivity.class);
		intent.putExtra("reward_id", reward.id);
		context.startActivity(intent);
	}
}
