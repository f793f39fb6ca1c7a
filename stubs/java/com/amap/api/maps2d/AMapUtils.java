// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.AMapUtils: distance between two points.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiData;

public class AMapUtils {
	/** Great-circle distance in metres. */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		return (float) PoiData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
	}
}
