package com.brametec.useek.activity.skill.ui;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * Pull-up loads the next page of the current keyword; pull-down is off.
 */
class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UKSkillByKWActivity activity;

	SearchRefreshListener(UKSkillByKWActivity skillByKWActivity) {
		activity = skillByKWActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.searchKeyword != null) {
			activity.searchSkills(activity.searchKeyword);
		}
	}
}
