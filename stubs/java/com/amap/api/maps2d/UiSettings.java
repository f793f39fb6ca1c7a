// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.UiSettings: the map's control switches.
package com.amap.api.maps2d;

public class UiSettings {
	private boolean zoomControlsEnabled = true;
	private boolean myLocationButtonEnabled;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
