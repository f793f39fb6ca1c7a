package com.brametec.useek.group.activity;

import android.content.Intent;
import android.view.View;

/**
 * Every condition is met: on to making the circle.
 */
class CreateClickListener implements View.OnClickListener {
	final UKCreatedGroupVerifyActivity activity;

	CreateClickListener(UKCreatedGroupVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UKCreatedGroupActivity.class));
		activity.finish();
	}
}
