package com.brametec.useek.activity.reward.ui;

import android.content.Intent;
import android.view.View;

import com.brametec.useek.activity.UKUserInfoActivity;
import com.brametec.useek.bean.UKTaskUserInfo;

/**
 * A tipper's avatar opens that user's page.
 */
class RewardUserAvatarClickListener implements View.OnClickListener {
	private final UKTaskUserInfo user;

	RewardUserAvatarClickListener(UKRewardUserListActivity.RewardUserAdapter adapter, UKTaskUserInfo user) {
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), UKUserInfoActivity.class);
		intent.putExtra("uid", user.getUid());
		v.getContext().startActivity(intent);
	}
}
