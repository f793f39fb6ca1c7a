package com.brametec.useek.activity;

import com.brametec.useek.widget.UKSideBar;

/**
 * A touched letter of the side bar scrolls the city list to the first city of that letter.
 */
class CitySideBarListener implements UKSideBar.OnTouchingLetterChangedListener {
	final UKMapCityActivity activity;

	CitySideBarListener(UKMapCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int position = activity.cityAdapter.getPositionForSection(s.charAt(0));
		// The list's header (the current location) comes first.
		if (position != -1) {
			activity.cityListView.setSelection(position + 1);
		}
	}
}
