package com.brametec.useek.activity;

import com.brametec.useek.widget.swipemenulistview.SwipeMenu;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuListView;

/**
 * The swipe action of a blacklist row takes that user off the blacklist.
 */
class BlackMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final UKChatBlackManageActivity activity;

	BlackMenuItemClickListener(UKChatBlackManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		activity.removeBlack(activity.users.get(position));
		return false;
	}
}
