/*
 * Opens the banner behind a tapped page of the fragment's auto-scrolling pager through
 * BannerNavigator. Taps are ignored while the fragment holds no tasks or when the position is past
 * the banner list.
 */
package com.brametec.useek.activity;

import com.brametec.useek.model.Banner;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.widget.AutoScrollViewPager;

class BannerClickListener implements AutoScrollViewPager.OnPageClickListener {
final UseekListFragment fragment;

BannerClickListener(UseekListFragment fragment) {
    this.fragment = fragment;
}

@Override
public void onPageClick(AutoScrollViewPager view, int position) {
    if (fragment.taskList.size() <= 0 || position >= fragment.bannerList.size()) {
        return;
    }

    Banner item = fragment.bannerList.get(position);
    BannerNavigator.handleBanner(fragment.getActivity(), item);
}
}
