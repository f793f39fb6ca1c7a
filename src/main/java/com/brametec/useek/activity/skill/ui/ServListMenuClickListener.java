package com.brametec.useek.activity.skill.ui;

import android.content.Intent;
import android.view.View;

/**
 * The menu button of the service list opens all the service categories.
 */
class ServListMenuClickListener implements View.OnClickListener {
	final UKServListActivity activity;

	ServListMenuClickListener(UKServListActivity servListActivity) {
		activity = servListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UKSkillTypeActivity.class));
	}
}
