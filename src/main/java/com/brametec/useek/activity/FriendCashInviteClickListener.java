/*
 * When its view is clicked, opens the invited-friends list screen from the cash activity's stored
 * context, with no extras.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

class FriendCashInviteClickListener implements View.OnClickListener {
    final UKMyselfFriendCashActivity activity;

    FriendCashInviteClickListener(UKMyselfFriendCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.context, UKMyselfFriendInviteListActivity.class));
    }
}
