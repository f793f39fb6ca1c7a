package com.brametec.useek.activity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Where the map came to rest: its city is looked up, and the shown tab searches the POIs around it.
 */
class CameraIdleRunnable implements Runnable {
	final UKShareLoactionActivity activity;
	final LatLng target;

	CameraIdleRunnable(UKShareLoactionActivity activity, LatLng target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void run() {
		activity.markerLat = target.latitude;
		activity.markerLng = target.longitude;
		activity.regeocode(new LatLonPoint(target.latitude, target.longitude));
		activity.pages[activity.currentPage].reset();
		activity.pauseOtherPages();
	}
}
