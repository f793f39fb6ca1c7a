/*
 * Restyles HomeFragment's title tabs when a page is selected. The active tab's text is fully
 * opaque with its indicator image shown, and the other tab's text is at half alpha with its image
 * hidden.
 */
package com.brametec.useek.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeFragment fragment;

	HomePageChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Matches the styling in HomeTabClickListener, so a swipe and a tap look the same; any
		// other index changes nothing.
		switch (arg0) {
		case 0:
			fragment.titleLeftTv.setAlpha(1.0f);
			fragment.titleLeftImg.setVisibility(View.VISIBLE);
			fragment.titleRightTv.setAlpha(0.5f);
			fragment.titleRightImg.setVisibility(View.INVISIBLE);
			break;

		case 1:
			fragment.titleLeftTv.setAlpha(0.5f);
			fragment.titleLeftImg.setVisibility(View.INVISIBLE);
			fragment.titleRightTv.setAlpha(1.0f);
			fragment.titleRightImg.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
