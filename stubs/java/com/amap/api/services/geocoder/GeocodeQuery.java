// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeQuery: a place name and
// an optional city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	private final String locationName;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}

	public String getLocationName() {
		return locationName;
	}
}
