/*
 * Click handler that sends the reward form by calling the fragment's submitReward.
 */
package com.brametec.useek.activity;

import android.view.View;

// ==================== SetRewardFragment 内联类 ====================
class RewardFragmentClickListener implements View.OnClickListener {

	final SetRewardFragment outer;

	RewardFragmentClickListener(SetRewardFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.submitReward();
	}
}
