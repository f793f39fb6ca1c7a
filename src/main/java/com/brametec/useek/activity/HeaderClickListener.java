/*
 * Handles a tap on the fragment's tag image, but first lets BannerNavigator redirect to login; a
 * true result ends the tap there.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.BannerNavigator;

class HeaderClickListener implements View.OnClickListener {
final UseekListFragment fragment;

HeaderClickListener(UseekListFragment fragment) {
    this.fragment = fragment;
}

@Override
public void onClick(View view) {
    if (BannerNavigator.redirectToLoginIfNeeded(fragment.getActivity()))
        return;

    // Only entry types 1 and 2 open a screen. Type 1 opens UKTagActivity with tag_type set to
    // TAG_TYPE_MYSELF, type 2 opens UKMyselfFriendActivity, and any other type does nothing.
    if (fragment.entryType == 1) {
        Intent intent = new Intent(fragment.getActivity(), UKTagActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag_type", ApiUrls.TAG_TYPE_MYSELF);
        intent.putExtras(bundle);

        fragment.startActivity(intent);
    } else if (fragment.entryType == 2) {
        Intent intent = new Intent(fragment.getActivity(), UKMyselfFriendActivity.class);
        fragment.startActivity(intent);
    }
}
}
