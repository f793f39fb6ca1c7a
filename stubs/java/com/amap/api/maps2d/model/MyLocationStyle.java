// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.MyLocationStyle: how the location
// layer looks. The map draws nothing, so none of it is kept.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		return this;
	}
}
