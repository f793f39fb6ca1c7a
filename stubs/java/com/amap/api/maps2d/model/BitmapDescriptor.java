// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptor: a marker image,
// kept as its drawable resource id.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
