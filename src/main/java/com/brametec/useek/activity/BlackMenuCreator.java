package com.brametec.useek.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.swipemenulistview.SwipeMenu;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuCreator;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuItem;

/**
 * Gives every blacklist row one swipe action: take the user off the blacklist.
 */
class BlackMenuCreator implements SwipeMenuCreator {
	final UKChatBlackManageActivity activity;

	BlackMenuCreator(UKChatBlackManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem item = new SwipeMenuItem(activity);
		item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
		item.setWidth(AppUtils.dpToPx(activity, 90.0F));
		item.setTitle("移除");
		item.setTitleSize(18);
		item.setTitleColor(Color.WHITE);
		menu.addMenuItem(item);
	}
}
