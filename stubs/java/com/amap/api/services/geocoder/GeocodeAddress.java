// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeAddress: one match of a
// place name in the stand-in POI data.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;

public class GeocodeAddress {
	private final PoiData poi;

	GeocodeAddress(PoiData poi) {
		this.poi = poi;
	}

	public LatLonPoint getLatLonPoint() {
		return poi.point;
	}

	public String getProvince() {
		return poi.province;
	}

	public String getCity() {
		return poi.city;
	}
}
