// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Marker: a marker the map keeps, with
// its info-window state and attached object. The map draws nothing, so position, icon and
// visibility are not kept. Destroying it takes it off the map.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
	private final List<Marker> map;
	private boolean infoWindowEnable = true;
	private boolean infoWindowShown;
	private Object object;

	public Marker(List<Marker> map) {
		this.map = map;
	}

	public void setPosition(LatLng position) {
	}

	public void setIcon(BitmapDescriptor icon) {
	}

	public void setVisible(boolean visible) {
	}

	public void setInfoWindowEnable(boolean enable) {
		this.infoWindowEnable = enable;
	}

	public void showInfoWindow() {
		infoWindowShown = infoWindowEnable;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void destroy() {
		map.remove(this);
	}
}
