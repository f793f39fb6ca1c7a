package com.brametec.useek.activity;

import android.support.v4.view.ViewPager;

/**
 * The shown tab of the place picker searches its POIs; the others drop theirs.
 */
class MapPageChangeListener implements ViewPager.OnPageChangeListener {
	final UKShareLoactionActivity activity;

	MapPageChangeListener(UKShareLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		activity.pages[position].reset();
		activity.pauseOtherPages();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
