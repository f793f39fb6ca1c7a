package com.brametec.useek.activity.reward.ui;

import android.view.View;

/**
 * "OK" on the tips page goes back to the publish screen.
 */
class RewardSkillOkClickListener implements View.OnClickListener {
	final UKRewardSkillActivity activity;

	RewardSkillOkClickListener(UKRewardSkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
