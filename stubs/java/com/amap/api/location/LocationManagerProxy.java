// Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy: the device's
// location. A request is answered on the main thread with one fix at the position set by the
// system properties "amap.latitude" and "amap.longitude" (default: Shenzhen's civic centre); its
// address is that of the nearest stand-in POI (services.core.PoiData), as the SDK looks it up.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiData;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private static LocationManagerProxy instance;

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		listeners.add(listener);
		final AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "22.543099")));
		location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "114.057868")));
		location.setAccuracy(30);
		location.setTime(System.currentTimeMillis());
		PoiData poi = PoiData.nearest(location.getLatitude(), location.getLongitude());
		location.setProvince(poi.province);
		location.setCity(poi.city);
		location.setDistrict(poi.district);
		location.setAdCode(poi.adCode);
		Bundle extras = new Bundle();
		extras.putString("citycode", poi.cityCode);
		extras.putString("desc", poi.formatAddress() + " 靠近" + poi.name);
		location.setExtras(extras);
		handler.post(new Runnable() {
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
	}
}
