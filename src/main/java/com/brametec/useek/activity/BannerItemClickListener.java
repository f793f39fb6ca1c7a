/*
 * Handles a tap on one banner tag view by handing the banner fixed at construction to
 * BannerNavigator, together with the fragment's activity.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.model.Banner;
import com.brametec.useek.util.BannerNavigator;

class BannerItemClickListener implements View.OnClickListener {
final UseekListFragment fragment;
private final Banner banner;

BannerItemClickListener(UseekListFragment fragment, Banner banner) {
    this.fragment = fragment;
    this.banner = banner;
}

@Override
public void onClick(View v) {
    BannerNavigator.handleBanner(fragment.getActivity(), banner);
}
}
