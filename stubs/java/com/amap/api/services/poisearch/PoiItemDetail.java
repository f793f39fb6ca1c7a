// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiItemDetail: named only as
// a callback parameter; the stand-in never answers a detail search.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
