// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.Marker: a marker the map keeps,
// with its position. The map draws nothing, so visibility and the info window change nothing.
package com.amap.api.maps2d.model;

public class Marker {
	private LatLng position;

	public Marker(MarkerOptions options) {
		this.position = options.position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setVisible(boolean visible) {
	}

	public void showInfoWindow() {
	}
}
