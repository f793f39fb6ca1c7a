// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress: the address
// of the nearest stand-in POI and the POIs around the queried point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
	private final PoiData nearest;
	private final List<PoiItem> pois;

	RegeocodeAddress(PoiData nearest, List<PoiItem> pois) {
		this.nearest = nearest;
		this.pois = pois;
	}

	public String getFormatAddress() {
		return nearest.formatAddress() + nearest.name;
	}

	public String getProvince() {
		return nearest.province;
	}

	public String getCity() {
		return nearest.city;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
