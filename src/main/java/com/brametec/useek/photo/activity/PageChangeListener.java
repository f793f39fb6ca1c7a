package com.brametec.useek.photo.activity;

import android.support.v4.view.ViewPager;

/**
 * The select button follows the photo shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final GalleryActivity activity;

	PageChangeListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateSelectButton(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
