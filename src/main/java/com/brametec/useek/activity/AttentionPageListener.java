/*
 * Keeps AttentionFragment's two indicator images in step with the ViewPager: on page 0 the left
 * image shows and the right one is hidden, and on page 1 it is the reverse.
 */
package com.brametec.useek.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class AttentionPageListener implements ViewPager.OnPageChangeListener {
	final AttentionFragment fragment;

	AttentionPageListener(AttentionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Any other index leaves the images unchanged, and the scroll callbacks do nothing, so the
		// indicators change only once a page is selected.
		switch (arg0) {
		case 0:
			fragment.leftImg.setVisibility(View.VISIBLE);
			fragment.rightImg.setVisibility(View.INVISIBLE);
			break;

		case 1:
			fragment.leftImg.setVisibility(View.INVISIBLE);
			fragment.rightImg.setVisibility(View.VISIBLE);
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
