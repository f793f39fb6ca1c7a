// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptor: a marker image.
// The map draws nothing, so the image is not kept.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
