// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch: geocoding over
// the stand-in POI data (core.PoiData). Reverse geocoding answers the nearest POI's address and
// the POIs within the query's radius; geocoding answers the POIs whose name or city holds the
// name. Results are posted to the main thread with code 0 (success in this SDK generation).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		double lat = query.getPoint().getLatitude();
		double lng = query.getPoint().getLongitude();
		List<PoiItem> pois = PoiData.search(null, query.getPoint(), query.getRadius());
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(PoiData.nearest(lat, lng), pois));
		final OnGeocodeSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onRegeocodeSearched(result, 0);
			}
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
		for (PoiData p : PoiData.all()) {
			if (p.name.contains(query.getLocationName()) || p.city.contains(query.getLocationName())) {
				list.add(new GeocodeAddress(p));
			}
		}
		final GeocodeResult result = new GeocodeResult(list);
		final OnGeocodeSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGeocodeSearched(result, 0);
			}
		});
	}
}
