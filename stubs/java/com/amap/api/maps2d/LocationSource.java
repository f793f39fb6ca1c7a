// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.LocationSource: what feeds the map's
// location layer, as in the 3D SDK's stand-in.
package com.amap.api.maps2d;

public interface LocationSource extends com.amap.api.maps.LocationSource {
}
