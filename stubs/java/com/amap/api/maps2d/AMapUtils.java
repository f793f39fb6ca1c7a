// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.AMapUtils: distance between two points,
// as the 3D SDK's stand-in measures it.
package com.amap.api.maps2d;

public class AMapUtils extends com.amap.api.maps.AMapUtils {
}
