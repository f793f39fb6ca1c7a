/*
 * Handles taps on HomeFragment's two title tabs by restyling them and moving the pager to the
 * matching page.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.R;

class HomeTabClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	HomeTabClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tab is styled at once and then setCurrentItem moves the pager; when the page
		// changes, HomePageChangeListener applies the same styling again, so both places must
		// change together.
		case R.id.titlebar_left_tv:
			fragment.titleLeftTv.setAlpha(1.0f);
			fragment.titleLeftImg.setVisibility(View.VISIBLE);
			fragment.titleRightTv.setAlpha(0.5f);
			fragment.titleRightImg.setVisibility(View.INVISIBLE);
			fragment.pager.setCurrentItem(0);
			break;

		case R.id.titlebar_right_tv:
			fragment.titleLeftTv.setAlpha(0.5f);
			fragment.titleLeftImg.setVisibility(View.INVISIBLE);
			fragment.titleRightTv.setAlpha(1.0f);
			fragment.titleRightImg.setVisibility(View.VISIBLE);
			fragment.pager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}
}
