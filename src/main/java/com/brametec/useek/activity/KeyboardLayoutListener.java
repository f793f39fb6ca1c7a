/*
 * Runs on every global layout of the detail screen. It measures how much of the window is covered,
 * for example by the soft keyboard. The results go into the activity's recordLimit and
 * hiddenHeight fields, which ScrollToCommentRunnable reads.
 */
package com.brametec.useek.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final UKUseekDetailActivity activity;

	KeyboardLayoutListener(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activity.commentLayout.getWindowVisibleDisplayFrame(r);

		// recordLimit is the top of the visible frame, in screen pixels.
		activity.recordLimit = r.top;

		int screenHeight = activity.commentLayout.getRootView().getHeight();
		// hiddenHeight is the root view height minus the visible frame height. For example, a root
		// of 1920 with a visible frame from 60 to 1100 gives 1920 - 1040 = 880.
		int heightDifference = screenHeight - (r.bottom - r.top);
		activity.hiddenHeight = heightDifference;
		System.out.println("xxx--" + screenHeight + "-----------" + activity.hiddenHeight + "-----------");
	}
}
