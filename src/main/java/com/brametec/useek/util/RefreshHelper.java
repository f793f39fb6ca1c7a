/*
 * Ends both pull-down and pull-up refresh, records whether more data can load, and stamps the
 * last-updated label with the current "MM-dd HH:mm" time.
 */
package com.brametec.useek.util;

import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;

public class RefreshHelper {

	public static void refreshComplete(PullToRefreshScrollView pullToRefreshScrollView, boolean hasmore){
		pullToRefreshScrollView.onPullDownRefreshComplete();
		pullToRefreshScrollView.onPullUpRefreshComplete();
		pullToRefreshScrollView.setHasMoreData(hasmore);
		updateLastUpdatedLabel(pullToRefreshScrollView);
	}
	
	private static void updateLastUpdatedLabel(PullToRefreshScrollView pullToRefreshScrollView) {
		pullToRefreshScrollView.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
	}
}
