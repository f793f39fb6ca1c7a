package com.brametec.useek.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.swipemenulistview.SwipeMenu;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuCreator;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuItem;

/**
 * Gives every row a single swipe action, a delete button.
 */
class DeleteMenuCreator implements SwipeMenuCreator{

	final ChatHistoryFragment fragment;

	DeleteMenuCreator(ChatHistoryFragment paramChatHistoryFragment) {
		this.fragment = paramChatHistoryFragment;
	}

	public void create(SwipeMenu paramSwipeMenu) {
		SwipeMenuItem localSwipeMenuItem = new SwipeMenuItem(this.fragment.getActivity());
		localSwipeMenuItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
		// 90dp converted to pixels keeps the button the same physical width across screen
		// densities.
		localSwipeMenuItem.setWidth(AppUtils.dpToPx(this.fragment.getActivity(), 90.0F));
		localSwipeMenuItem.setTitle("删除");
		localSwipeMenuItem.setTitleSize(18);
		// -1 is 0xFFFFFFFF, opaque white.
		localSwipeMenuItem.setTitleColor(-1);
		paramSwipeMenu.addMenuItem(localSwipeMenuItem);
	}

}
