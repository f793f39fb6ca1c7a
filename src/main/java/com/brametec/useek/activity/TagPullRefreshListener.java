/*
 * Maps pull gestures on the tag list to loadTags. Pulling down sets loading, so the callback
 * replaces the list, and resets startIndex to "0" when a network is available. Pulling up clears
 * loading, so the next page is appended from the stored startIndex.
 */
package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.util.ActivityUtils;

class TagPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    TagPullRefreshListener(UKAllTagActivity allTagActivity) {
        activity = allTagActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.loading = true;
        if (ActivityUtils.isNetworkAvailable(activity))
            activity.startIndex = "0";
        activity.loadTags(activity.startIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.loading = false;
        activity.loadTags(activity.startIndex);
    }

    private final UKAllTagActivity activity;
}
