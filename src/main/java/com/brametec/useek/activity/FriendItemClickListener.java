/*
 * Handles a tap on a friend row. It records the tapped position on the activity and reads that
 * row's UserInfo from the list's adapter. It then logs the username and uid and opens the user
 * profile screen with the uid as the "uid" extra.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.brametec.useek.model.UserInfo;
import com.brametec.useek.util.LogUtils;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final UKMyselfFriendActivity activity;

    FriendItemClickListener(UKMyselfFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedPosition = position;
        // The cast expects every adapter item to be a UserInfo; an item of another type throws
        // ClassCastException.
        UserInfo userInfo = (UserInfo) ((Adapter) parent.getAdapter()).getItem(position);
        LogUtils.info("==UKMyselfFriendActivity", new StringBuilder(String.valueOf(userInfo.getUsername())).append("...").append(userInfo.getUid()).toString());
        Intent intent = new Intent(this.activity.context, UKUserInfoActivity.class);
        intent.putExtra("uid", userInfo.getUid());
        this.activity.startActivity(intent);
    }
}
