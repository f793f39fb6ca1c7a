// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.BitmapDescriptor: a marker image. The
// map draws nothing, so the image is not kept.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
