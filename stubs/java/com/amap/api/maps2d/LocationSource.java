// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.LocationSource: what feeds the map's
// location layer.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
