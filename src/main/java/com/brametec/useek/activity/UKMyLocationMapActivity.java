/*
 * Shows the user's position on an AMap 2D map and turns each successful location fix into a street
 * address. initMap requests location data, and the map's LocationSource callbacks reuse that same
 * manager. Each fix is passed to the map's my-location layer, saved in the latitude and longitude
 * fields, then reverse-geocoded in the background. onRegeocodeSearched reads those fields back to
 * move the camera and builds the address string with a timestamp. The MapView must get every
 * lifecycle call, and the manager is released on destroy or when the map deactivates the source.
 */
package com.brametec.useek.activity;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.LocationInfo;
import com.brametec.useek.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UKMyLocationMapActivity extends UKBaseActivity implements AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, Runnable {
	
	private AMap aMap;
	private MapView mapView;
	/**
	 * Anchored at its centre and moved by showLocation, but kept hidden, so only the my-location
	 * icon is drawn.
	 */
	private Marker locationMarker;
	/**
	 * Set by activate and cleared by deactivate; while it is null, fixes are not passed to the
	 * map.
	 */
	private LocationSource.OnLocationChangedListener locationListener;
	/**
	 * Shared by initMap, activate, deactivate and stopLocating; null means no updates are
	 * requested, and each creator checks it first, so an existing request is never stacked.
	 */
	private LocationManagerProxy locationManager = null;
	/**
	 * Set only on a successful fix; run() treats null as no fix yet.
	 */
	private AMapLocation lastLocation;
	private GeocodeSearch geocodeSearch;
	private String address;
	/**
	 * Coordinates of the last successful fix, 0.00 until the first one; onRegeocodeSearched reads
	 * these rather than the search result.
	 */
	Double latitude = 0.00;
	Double longitude = 0.00;
	/**
	 * Taken from the fix's extras bundle; it keeps its previous value when a fix has no extras.
	 */
	String description = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_detail_map);
		mapView = (MapView) findViewById(R.id.map);
		// MapView has to receive the saved state before getMap is used, so this must come before
		// initMap.
		mapView.onCreate(savedInstanceState);
		initMap();
		initTitleBar();
	}
	
	public void initTitleBar() {
		TitleBar mTitleBar = new TitleBar(this);
		mTitleBar.rightButton.setVisibility(View.VISIBLE);
		mTitleBar.titleText.setText("位置");
		mTitleBar.rightButton.setText(getString(R.string.button_send));
		mTitleBar.rightButton.setOnClickListener(new MyLocationConfirmListener(UKMyLocationMapActivity.this));
	}

	/**
	 * Starts location data with 1000 as the third argument, builds the map, marker and my-location
	 * style only once, then registers this activity as location source and geocode listener.
	 */
	private void initMap() {
		// activate checks the same field, finds this manager already set and skips its own
		// request.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData("lbs", -1, 1000, this);
		}
		if (aMap == null) {
			aMap = mapView.getMap();
			locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_mypin));
			myLocationStyle.strokeColor(getResources().getColor(R.color.map_round));
			// Alpha 50 of 255 keeps the accuracy circle mostly transparent.
			myLocationStyle.radiusFillColor(Color.argb(50, 255, 156, 0));
			myLocationStyle.strokeWidth(0.1f);
			aMap.setMyLocationStyle(myLocationStyle);
		}

		// searchAddress uses this instance, so it has to exist before the first fix comes in.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		
		UiSettings settings = aMap.getUiSettings();
		settings.setZoomControlsEnabled(false);
		// Enabling my-location makes the map call activate, which saves the listener used by
		// onLocationChanged.
		aMap.setLocationSource(this);
		settings.setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		LocationInfo uKLocationInfo = ApiUrls.mLocationInfo;
		// Moves the camera to zoom 18 on the stored location first; a latitude of exactly 0 counts
		// as no location, so the camera keeps the map default.
		if(uKLocationInfo != null){
			if(uKLocationInfo.latitude != 0){
				LatLng position = new LatLng(uKLocationInfo.latitude, uKLocationInfo.longitude);
				CameraUpdate cur = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().zoom(18).target(position).build());
				aMap.moveCamera(cur);
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AMap's MapView must get each lifecycle event forwarded, as onPause, onSaveInstanceState
		// and onDestroy do below.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// stopLocating also works when deactivate has already cleared the manager.
		stopLocating();
	}

	/**
	 * Required by the platform LocationListener that AMapLocationListener extends; fixes arrive
	 * through the AMapLocation overload below instead.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Passed on before the error check, so the my-location layer gets every fix, failed ones
		// included.
		if (locationListener != null) {
			locationListener.onLocationChanged(location);
		}
		// Error code 0 marks a successful fix; only then are the fields updated and a search
		// started.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			// Zoom 17 holds only until showLocation moves to 18 when the address returns.
			aMap.animateCamera(CameraUpdateFactory.zoomTo(17), 1000, null);
			lastLocation = location;
			StringBuffer sb = new StringBuffer();
			String cityCode = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				description = locBundle.getString("desc");
			}
			// These two fields are what onRegeocodeSearched later reads.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			sb.append("定位成功:(").append(longitude).append(",").append(latitude).append(")").append("\n");
			sb.append("精    度    :").append(location.getAccuracy()).append("米").append("\n");
			sb.append("定位方式:").append(location.getProvider()).append("\n");
			sb.append("城市编码:").append(cityCode).append("\n");
			sb.append("位置描述:").append(description).append("\n");
			sb.append("省:").append(location.getProvince()).append("\n");
			sb.append("市:").append(location.getCity()).append("\n");
			sb.append("区(县):").append(location.getDistrict()).append("\n");
			sb.append("区域编码:").append(location.getAdCode());
			
			LatLonPoint point = new LatLonPoint(latitude, longitude);
			searchAddress(point);
		}
	}

	// Gives up locating when no fix has arrived yet.
	@Override
	public void run() {
		if (lastLocation == null) {
			Toast.makeText(this, "12秒内还没有定位成功，停止定位", Toast.LENGTH_SHORT).show();
			stopLocating();
		}
	}

	/**
	 * Removes updates and releases the manager only if one exists, then sets the field to null so
	 * a later activate can create a new one; calling it twice is harmless.
	 */
	private void stopLocating() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Code 0 means the search succeeded; any other code only shows a toast.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				Log.i("", "xxx-location:" + result.getRegeocodeAddress().getFormatAddress());
				// Address text is the formatted address, a newline, then "yyyy-MM-dd HH:mm:ss"; HH
				// is a 24-hour clock, so 13:05 prints as 13:05.
				address = result.getRegeocodeAddress().getFormatAddress() + "\n " + getCurrentDate() + " " + getCurrentTime();
				// Uses the fields, not the result, so if a newer fix overwrote them during the
				// search, the camera goes to the newer point.
				showLocation(latitude, longitude, address);
			}
			
			if (rCode == 0 && result.getRegeocodeAddress() != null) {
				// Nearby points of interest are only logged with their title and distance.
				List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
				if(poiItems != null){
					for(int i = 0; i< poiItems.size(); i++){
						PoiItem poiItem = poiItems.get(i);
						String title = poiItem.getTitle();
						int distance = poiItem.getDistance();
						Log.i("liming", "xxx-附近：" + title+" --:" + distance);
					}
				}
			}
			
		} else {
			Toast.makeText(this, "1111", Toast.LENGTH_SHORT).show();
		}
	}

	public String getCurrentDate() {
		
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe; it uses the default locale and time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = simpleDateFormat.format(new Date());
		
		return date;
	}
	
	public String getCurrentTime() {
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = simpleDateFormat.format(new Date());
		
		return date;
	}

	public void showLocation(double latitude, double longitude, String address) {
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18));
		locationMarker.setPosition(new LatLng(latitude, longitude));
		// Position is kept up to date but the marker stays hidden.
		locationMarker.setVisible(false);
	}

	// Reverse-geocodes the point within a 4000 m radius.
	public void searchAddress(LatLonPoint point) {
		RegeocodeQuery query = new RegeocodeQuery(point, 4000, "autonavi");
		// The result comes back in onRegeocodeSearched through the listener set in initMap.
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData("lbs", -1, 2000, this);
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
}
