package com.brametec.useek.activity.reward.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Swiping marks the tab of the page shown, as a tap on the tab does.
 */
class PageChangeHandler implements ViewPager.OnPageChangeListener {
	final UKMyRewardActivity activity;

	PageChangeHandler(UKMyRewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.onClick(position == 0 ? activity.leftTab : activity.rightTab);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
