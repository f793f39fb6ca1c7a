// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.LatLng: a coordinate, as the 3D
// SDK's stand-in keeps it.
package com.amap.api.maps2d.model;

public class LatLng extends com.amap.api.maps.model.LatLng {
	public LatLng(double latitude, double longitude) {
		super(latitude, longitude);
	}
}
