/*
 * Scrolls the detail screen's scroll view so the comment being replied to stays above the soft
 * keyboard. It uses the hiddenHeight and recordLimit measured by KeyboardLayoutListener, plus an
 * offset given when the runnable is built.
 */
package com.brametec.useek.activity;

import android.content.res.Resources;

class ScrollToCommentRunnable implements Runnable {

	final UKUseekDetailActivity activity;
	private final int offset;

	ScrollToCommentRunnable(UKUseekDetailActivity activity, int offset) {
		this.activity = activity;
		this.offset = offset;
	}

	@Override
	public void run() {
		// A hidden height of 100 pixels or less counts as no keyboard, and the view scrolls back
		// to the top.
		if (activity.hiddenHeight > 100) {
			Resources res = activity.getResources();
			// The platform resource config_showNavigationBar is looked up by name in the android
			// package to decide whether to add the navigation bar height.
			boolean hasNavBar = res.getBoolean(res.getIdentifier(
					"config_showNavigationBar", "bool", "android"));
			if (hasNavBar) {
				int navHeight = res.getDimensionPixelSize(res.getIdentifier(
						"navigation_bar_height", "dimen", "android"));
				// For example, recordLimit 60, hiddenHeight 880, offset 300 and a 96-pixel
				// navigation bar give a scrollY of 1336.
				activity.scrollView.setScrollY(activity.recordLimit + activity.hiddenHeight
						+ offset + navHeight);
			} else {
				// Without a navigation bar, a fixed 160 stands in for recordLimit. With the same
				// numbers this gives 160 + 880 + 300 = 1340.
				activity.scrollView.setScrollY(160 + activity.hiddenHeight + offset);
			}
		} else {
			activity.scrollView.setScrollY(0);
		}
	}
}
