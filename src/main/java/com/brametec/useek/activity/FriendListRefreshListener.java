/*
 * Turns pull gestures on the friend list into paged requestFriends calls. Pulling down sets
 * refresh and resets the paging cursor lastItemId to "0", so loading starts over. Pulling up
 * clears refresh and keeps the cursor, so the request continues after the last loaded item. List
 * type 0 sends no Weibo credentials. Any other type needs both the Weibo uid and token, and with
 * either missing no request is sent.
 */
package com.brametec.useek.activity;

import android.text.TextUtils;
import android.widget.ScrollView;

import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

class FriendListRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final UKMyselfFriendListActivity activity;

    FriendListRefreshListener(UKMyselfFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        this.activity.refresh = true;
        this.activity.lastItemId = "0";
        if (this.activity.listType == 0) {
            this.activity.requestFriends(this.activity.lastItemId, null, null);
        } else if (!TextUtils.isEmpty(this.activity.weiboUid) && !TextUtils.isEmpty(this.activity.weiboToken)) {
            this.activity.requestFriends(this.activity.lastItemId, this.activity.weiboUid, this.activity.weiboToken);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        this.activity.refresh = false;
        if (this.activity.listType == 0) {
            this.activity.requestFriends(this.activity.lastItemId, null, null);
        } else if (!TextUtils.isEmpty(this.activity.weiboUid) && !TextUtils.isEmpty(this.activity.weiboToken)) {
            this.activity.requestFriends(this.activity.lastItemId, this.activity.weiboUid, this.activity.weiboToken);
        }
    }
}
