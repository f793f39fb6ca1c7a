// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.UiSettings: the map's control switches,
// as the 3D SDK's stand-in takes them.
package com.amap.api.maps2d;

public class UiSettings extends com.amap.api.maps.UiSettings {
}
