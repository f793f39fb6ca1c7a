/*
 * Refresh listener for the message center list. Its pull-down and pull-up handlers are both empty,
 * so a pull gesture starts no load and this listener never ends the refresh.
 */
package com.brametec.useek.activity;

import android.widget.ListView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

class MessageCenterRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final UKMessgeCenterActivity activity;

    MessageCenterRefreshListener(UKMessgeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }
}
