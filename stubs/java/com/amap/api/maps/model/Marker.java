// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Marker: a marker the map keeps, with
// its position, icon, visibility, info-window state and attached object. Destroying it takes it
// off the map.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
	private final List<Marker> map;
	private LatLng position;
	private BitmapDescriptor icon;
	private boolean visible = true;
	private boolean infoWindowEnable = true;
	private boolean infoWindowShown;
	private Object object;

	public Marker(List<Marker> map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.icon = options.icon;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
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
