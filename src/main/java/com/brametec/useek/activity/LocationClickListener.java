package com.brametec.useek.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brametec.useek.api.ApiUrls;

/**
 * The current location above the cities answers the device's own place.
 */
class LocationClickListener implements View.OnClickListener {
	final UKMapCityActivity activity;

	LocationClickListener(UKMapCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ApiUrls.mLocationInfo != null) {
			Intent data = new Intent();
			data.putExtra("latitude", ApiUrls.mLocationInfo.latitude);
			data.putExtra("longitude", ApiUrls.mLocationInfo.longitude);
			data.putExtra("cityname", ApiUrls.mLocationInfo.location);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
