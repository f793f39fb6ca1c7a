// Stand-in for the AMap 3D map SDK's com.amap.api.maps.UiSettings: the map's control switches. The
// map draws no controls, so they change nothing.
package com.amap.api.maps;

public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
