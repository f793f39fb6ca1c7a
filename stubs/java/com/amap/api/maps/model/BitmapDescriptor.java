// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.BitmapDescriptor: a marker image,
// kept as its drawable resource id or its view.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	final Object image;

	BitmapDescriptor(Object image) {
		this.image = image;
	}
}
