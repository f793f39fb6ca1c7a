package com.brametec.useek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.BannerNavigator;

/**
 * Handles the header icon above the task list. After the login check, entry type 1 opens the tag
 * screen with tag_type set to ApiUrls.TAG_TYPE_MYSELF, and type 2 opens the user's own friend
 * list. Type 0 and any other type do nothing.
 */
class HeaderActionClickListener implements View.OnClickListener {
	final TaskListFragment fragment;

	HeaderActionClickListener(TaskListFragment taskListFragment) {
		fragment = taskListFragment;
	}

	@Override
	public void onClick(View v) {
		// stop here if the user has to log in first
		if (BannerNavigator.redirectToLoginIfNeeded(fragment.getActivity())) {
			return;
		}
		if (fragment.entryType == 1) {
			Intent intent = new Intent(fragment.getActivity(), UKTagActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("tag_type",
					ApiUrls.TAG_TYPE_MYSELF);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		} else if (fragment.entryType == 2) {
			Intent intent = new Intent(fragment.getActivity(), UKMyselfFriendActivity.class);
			fragment.startActivity(intent);
		}
	}
}
