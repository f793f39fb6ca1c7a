/*
 * Opens the profile screen for a tapped invited friend, passing that entry's UserBrief uid as the
 * "uid" extra.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import com.brametec.useek.model.UserBrief;

class InviteItemClickListener implements AdapterView.OnItemClickListener {
    final UKMyselfFriendInviteListActivity activity;
    /**
     * The tapped position indexes straight into this list and each entry is cast to UserBrief. The
     * list must therefore hold only UserBrief objects, in the same order as the rows on screen.
     */
    private final List items;

    InviteItemClickListener(UKMyselfFriendInviteListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        Intent intent = new Intent(this.activity.context, UKUserInfoActivity.class);
        intent.putExtra("uid", ((UserBrief) this.items.get(position)).uid);
        this.activity.startActivity(intent);
    }
}
