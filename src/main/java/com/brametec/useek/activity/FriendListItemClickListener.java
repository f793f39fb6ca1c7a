/*
 * On a tap on a friend-list row, sets the row's background to the public item selector and opens
 * UKUserInfoActivity with the tapped friend's uid as the "uid" extra.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.R;

class FriendListItemClickListener implements AdapterView.OnItemClickListener {
    final UKMyselfFriendListActivity activity;

    FriendListItemClickListener(UKMyselfFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
        view.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.public_item_selector));
        Intent intent = new Intent(this.activity.context, UKUserInfoActivity.class);
        // position indexes useekFriends directly, so the list rows must line up one-to-one with
        // that list.
        intent.putExtra("uid", this.activity.useekFriends.get(position).user.uid);
        this.activity.startActivity(intent);
    }
}
