/*
 * Handles pulls on the map detail list. Pulling down loads nothing and ends the refresh at once
 * with true. Pulling up asks the activity for its next page of results.
 */
package com.brametec.useek.activity;

import android.widget.ScrollView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

class MapDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final UKMapDetailLocationActivity activity;

    MapDetailRefreshListener(UKMapDetailLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        this.activity.finishRefresh(this.activity.scrollView, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        this.activity.loadNextPage();
    }
}
