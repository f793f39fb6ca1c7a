// Part of the AMap stand-in (no SDK class): the POI data file the search, geocoding and location
// stand-ins work over. The file is stubs/amap/pois.txt, or the path in the system property
// "amap.pois"; one POI a line: name|address|district|city|province|adcode|citycode|lat|lng.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiData {
	private static List<PoiData> all;

	public final String name, address, district, city, province, adCode, cityCode;
	public final LatLonPoint point;

	private PoiData(String[] f) {
		name = f[0];
		address = f[1];
		district = f[2];
		city = f[3];
		province = f[4];
		adCode = f[5];
		cityCode = f[6];
		point = new LatLonPoint(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
	}

	public static synchronized List<PoiData> all() {
		if (all == null) {
			List<PoiData> list = new ArrayList<PoiData>();
			String path = System.getProperty("amap.pois", "stubs/amap/pois.txt");
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
				try {
					for (String line; (line = in.readLine()) != null;) {
						if (line.length() > 0 && !line.startsWith("#")) {
							list.add(new PoiData(line.split("\\|")));
						}
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("AMap stand-in: cannot read " + path, e);
			}
			all = list;
		}
		return all;
	}

	public static PoiData nearest(double latitude, double longitude) {
		PoiData best = null;
		for (PoiData p : all()) {
			if (best == null || p.distanceTo(latitude, longitude) < best.distanceTo(latitude, longitude)) {
				best = p;
			}
		}
		return best;
	}

	/**
	 * The POIs whose name or address holds the keyword (any when empty): around the centre within
	 * the radius in metres, nearest first, or else all of them.
	 */
	public static List<PoiItem> search(String keyword, LatLonPoint center, double radius) {
		List<PoiItem> list = new ArrayList<PoiItem>();
		for (PoiData p : all()) {
			if (keyword != null && !p.name.contains(keyword) && !p.address.contains(keyword)) {
				continue;
			}
			if (center != null) {
				double d = p.distanceTo(center.getLatitude(), center.getLongitude());
				if (d <= radius) {
					list.add(p.toItem((int) Math.round(d)));
				}
			} else {
				list.add(p.toItem(-1));
			}
		}
		Collections.sort(list, new Comparator<PoiItem>() {
			public int compare(PoiItem a, PoiItem b) {
				return a.distance - b.distance;
			}
		});
		return list;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public double distanceTo(double latitude, double longitude) {
		return distance(latitude, longitude, point.getLatitude(), point.getLongitude());
	}

	public String formatAddress() {
		return province.equals(city) ? city + district + address : province + city + district + address;
	}

	private PoiItem toItem(int distance) {
		PoiItem item = new PoiItem(point, name, address);
		item.cityName = city;
		item.distance = distance;
		return item;
	}
}
