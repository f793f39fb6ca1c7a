// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.MyLocationStyle: how the location
// layer looks.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
	private BitmapDescriptor icon;
	private int strokeColor;
	private int radiusFillColor;
	private float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		this.radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
