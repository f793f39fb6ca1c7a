// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.MarkerOptions: how a new marker looks.
// The map draws nothing, so none of it is kept.
package com.amap.api.maps.model;

public class MarkerOptions {
	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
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
