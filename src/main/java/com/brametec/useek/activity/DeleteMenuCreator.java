/*
 * Builds the single swipe-menu item shown behind each chat history row: a red-orange delete button
 * with a fixed width in dp.
 */
package com.brametec.useek.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.swipemenulistview.SwipeMenu;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuCreator;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator{

	final ChatHistoryFragment fragment;

	DeleteMenuCreator(ChatHistoryFragment fragment) {
		this.fragment = fragment;
	}

	public void create(SwipeMenu menu) {
		SwipeMenuItem item = new SwipeMenuItem(this.fragment.getActivity());
		item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
		// 90 dp is converted to pixels for the current screen density.
		item.setWidth(AppUtils.dpToPx(this.fragment.getActivity(), 90.0F));
		item.setTitle("删除");
		item.setTitleSize(18);
		// -1 is the ARGB int for opaque white, so the title is drawn in white.
		item.setTitleColor(-1);
		menu.addMenuItem(item);
	}

}
