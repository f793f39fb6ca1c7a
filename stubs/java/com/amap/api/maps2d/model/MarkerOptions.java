// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.MarkerOptions: what a new marker
// starts with (its position; the map draws nothing, so the look is not kept).
package com.amap.api.maps2d.model;

public class MarkerOptions {
	LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
