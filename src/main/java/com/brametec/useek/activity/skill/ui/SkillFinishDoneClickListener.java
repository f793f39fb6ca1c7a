package com.brametec.useek.activity.skill.ui;

import android.view.View;

/**
 * 完成: back to the main screen, as the back key does.
 */
class SkillFinishDoneClickListener implements View.OnClickListener {
	final UKCreatedSkillFinishActivity activity;

	SkillFinishDoneClickListener(UKCreatedSkillFinishActivity createdSkillFinishActivity) {
		activity = createdSkillFinishActivity;
	}

	@Override
	public void onClick(View v) {
		activity.returnToMain();
	}
}
