// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.CameraUpdate: a new target and/or zoom.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {
	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition current) {
		return new CameraPosition(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
	}
}
