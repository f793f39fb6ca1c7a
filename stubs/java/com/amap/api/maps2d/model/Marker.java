// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.Marker: a marker the map keeps,
// with its position, visibility and info-window state.
package com.amap.api.maps2d.model;

public class Marker {
	private LatLng position;
	private boolean visible = true;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.position = options.position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}
}
