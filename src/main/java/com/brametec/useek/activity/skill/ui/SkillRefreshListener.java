package com.brametec.useek.activity.skill.ui;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * Pull-down loads the category's services from the start, pull-up the next page.
 */
class SkillRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UKSkillSearchActivity activity;

	SkillRefreshListener(UKSkillSearchActivity skillSearchActivity) {
		activity = skillSearchActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.startIndex = "0";
		activity.loadSkills();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadSkills();
	}
}
