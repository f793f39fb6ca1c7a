package com.brametec.useek.activity.skill.ui;

import android.view.View;

class SkillOkClickListener implements View.OnClickListener {
	final UKServSkillActivity activity;

	SkillOkClickListener(UKServSkillActivity servSkillActivity) {
		activity = servSkillActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
