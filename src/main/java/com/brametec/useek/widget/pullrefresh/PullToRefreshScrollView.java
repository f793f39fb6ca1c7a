package com.brametec.useek.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that refreshes when pulled down at its top and loads more when pulled up at its
 * end. The child written inside it in a layout goes into the scroll view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Header, scroll view and footer are the first three children.
		if (getChildCount() > 3) {
			View content = getChildAt(3);
			removeViewAt(3);
			refreshableView.addView(content);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		View content = refreshableView.getChildAt(0);
		return content == null || refreshableView.getScrollY() >= content.getHeight() - refreshableView.getHeight();
	}
}
