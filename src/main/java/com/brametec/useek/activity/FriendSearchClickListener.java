/*
 * On click, opens the friend search screen from the friend activity using a plain intent with no
 * extras.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

class FriendSearchClickListener implements View.OnClickListener {
    final UKMyselfFriendActivity activity;

    FriendSearchClickListener(UKMyselfFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent msgIntent = new Intent(this.activity, UKFriendSeachActivity.class);
        this.activity.startActivity(msgIntent);
    }
}
