package com.brametec.useek.activity;

import android.view.View;

import com.amap.api.maps.model.LatLng;

/**
 * Moves the place picker's map back to my location.
 */
class MyLocationClickListener implements View.OnClickListener {
	final UKShareLoactionActivity activity;

	MyLocationClickListener(UKShareLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (UKShareLoactionActivity.latitude != 0) {
			activity.moveCameraTo(new LatLng(UKShareLoactionActivity.latitude, UKShareLoactionActivity.longitude), true);
		}
	}
}
