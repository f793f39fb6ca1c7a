package com.brametec.useek;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.LocationInfo;

/**
 * 定位服务: started with the app, asks for one location fix and keeps it in
 * ApiUrls.mLocationInfo for the screens that show or send the user's position.
 */
public class LocationService extends Service implements AMapLocationListener {

	private LocationManagerProxy locationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null || location.getAMapException().getErrorCode() != 0) {
			return;
		}
		LocationInfo info = new LocationInfo();
		info.latitude = location.getLatitude();
		info.longitude = location.getLongitude();
		info.address = location.getExtras().getString("desc");
		info.location = location.getCity() + location.getDistrict();
		ApiUrls.mLocationInfo = info;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
