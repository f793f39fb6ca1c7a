/*
 * Opens the profile of a tapped user, passing the user's uid, unless the login check steps in
 * first. The row position indexes directly into the activity's items list, which
 * AttentionTagListCallback fills.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.model.UserInfo;
import com.brametec.useek.util.BannerNavigator;

class AttentionTagItemClickListener implements AdapterView.OnItemClickListener {

    AttentionTagItemClickListener(UKAttentionTagManActivity tagManActivity) {
        activity = tagManActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // A true result ends the click here, so no profile opens.
        if (BannerNavigator.redirectToLoginIfNeeded(activity))
            return;
        UserInfo userInfo = activity.items.get(i);
        Intent intent = new Intent(activity, UKUserInfoActivity.class);
        intent.putExtra("uid", userInfo.getUid());
        activity.startActivity(intent);
    }

    private final UKAttentionTagManActivity activity;
}
