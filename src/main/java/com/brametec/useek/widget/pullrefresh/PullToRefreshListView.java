package com.brametec.useek.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down at its top and loads more when pulled up at its end.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		View first = refreshableView.getChildAt(0);
		return refreshableView.getCount() == 0
				|| refreshableView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return refreshableView.getCount() == 0
				|| refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1 && last != null
						&& last.getBottom() <= refreshableView.getHeight();
	}
}
