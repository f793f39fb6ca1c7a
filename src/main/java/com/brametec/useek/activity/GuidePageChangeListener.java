/*
 * Keeps GuideActivity's page dots in step with the ViewPager. Each selected page highlights its
 * dot, and the dot row is hidden on page index 3 and shown on any other page. The page's fragment
 * is then told to show itself.
 */
package com.brametec.useek.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {
        activity.selectDot(index);
        if (index == 3) {
            activity.dotsLayout.setVisibility(View.GONE);
        } else {
            activity.dotsLayout.setVisibility(View.VISIBLE);
        }
        activity.pageFragments[index].showPage();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
