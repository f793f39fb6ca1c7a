/*
 * Shows a fixed point passed in the launching intent on an AMap map. initMap reads the latitude
 * and longitude extras, closes the screen when both are zero, and starts an asynchronous reverse
 * geocode. Its callback, onRegeocodeSearched, moves the camera and pins a marker at that point.
 * Separately, the activity acts as the map's location source: activate starts a device fix that is
 * delivered to onLocationChanged, which feeds the map's my-location layer and zooms in. The
 * location manager is shared by initMap, activate, deactivate and stopLocation, and each release
 * sets it to null so a later activate can rebuild it.
 */
package com.brametec.useek.activity.map.ui;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UKLocationMapActivity extends UKBaseActivity implements
		AMapLocationListener, LocationSource,
		GeocodeSearch.OnGeocodeSearchListener, Runnable {

	private static final String TAG = "==UKLocationMapActivity";

	private MapView mapView;
	private AMap aMap;//地图对象
	private LocationManagerProxy locationManager = null;
	/**
	 * Set by the map in activate and cleared in deactivate; while it is non-null, each fix is
	 * forwarded to it.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/**
	 * Created once in initMap with no icon; showLocation only moves it to the shown point and
	 * hides it.
	 */
	private Marker locationMarker; //选择的点的markerMarker实体类

	private GeocodeSearch geocodeSearch;

	/**
	 * Read from the intent in initMap; the one call to showLocation passes these, not coordinates
	 * taken from the geocode result.
	 */
	private Double latitude = 0.0;
	private Double longitude = 0.0;
	private String currentAddress; // 当前地理位置描述
	private String locationDesc = null; // 当前位置地点描述

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_detail_map);
		mapView = (MapView) findViewById(R.id.map);
		// MapView has to receive the activity's lifecycle calls, starting with onCreate and the
		// saved state, before getMap is used in initMap.
		mapView.onCreate(savedInstanceState);
		initMap();
		initTitleBar();
	}

	public void initTitleBar() {
		TitleBar titleBar = new TitleBar(UKLocationMapActivity.this);
		titleBar.titleView.setText("位置");
	}


	private void initMap() {

		// activate fetches the instance again when the map asks for locations, so this first
		// instance may be replaced there.
		if (locationManager == null) {
			locationManager = LocationManagerProxy
					.getInstance(this);
		}
		if (aMap == null) {
			aMap = mapView.getMap();
			locationMarker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f));
		}

		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		// Missing extras default to 0, so an intent without coordinates, or one pointing exactly
		// at 0,0, shows an error toast and finishes; the return keeps the geocoder and map setup
		// below from running.
		if (latitude == 0 && longitude == 0) {
			ToastUtils
					.show(UKLocationMapActivity.this, "数据错误,请稍后重试");
			finish();
			return;
		}
		// The geocoder has to exist before searchAddress below, and its results come back to
		// onRegeocodeSearched.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		// The location source is set before setMyLocationEnabled so that the map has a source to
		// activate when the layer turns on.
		aMap.setLocationSource(this);
		uiSettings.setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		searchAddress(new LatLonPoint(latitude, longitude));
	}

	/**
	 * onResume, onPause, onSaveInstanceState and onDestroy each forward to the MapView, which
	 * needs them to manage its rendering and state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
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
		// Releases the location manager so no further updates reach this destroyed activity.
		stopLocation();
	}

	/**
	 * Required by the listener interface; only the AMapLocation overload below does any work, so
	 * these four stay empty.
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
	public void onLocationChanged(AMapLocation amapLocation) {
		// Forwarding comes first, so the map gets every fix, including one that fails the error
		// check below.
		if (locationChangedListener != null) {
			locationChangedListener.onLocationChanged(amapLocation);
		}
		// Error code 0 marks a successful fix. Only then is the camera zoomed to 17 over 1000 ms,
		// the fix stored for run, and the city code and description read from the extras bundle,
		// which may be absent.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			aMap.animateCamera(CameraUpdateFactory.zoomTo(17f), 1000, null);// 定位成功放大到17
			lastLocation = amapLocation;
			String cityCode = "";
			Bundle bundle = amapLocation.getExtras();
			if (bundle != null) {
				cityCode = bundle.getString("citycode");
				locationDesc = bundle.getString("desc");
			}
			Log.i(TAG, "定位成功:(" + amapLocation.getLongitude() + "," + amapLocation.getLatitude() + ")"
					+ "\n精    度    :" + amapLocation.getAccuracy() + "米"
					+ "\n定位方式:" + amapLocation.getProvider() + "\n城市编码:"
					+ cityCode + "\n位置描述:" + locationDesc + "\n省:"
					+ amapLocation.getProvince() + "\n市:"
					+ amapLocation.getCity() + "\n区(县):"
					+ amapLocation.getDistrict() + "\n区域编码:"
					+ amapLocation.getAdCode());
		}
	}

	@Override
	public void activate(
			LocationSource.OnLocationChangedListener onLocationChangedListener) {
		// 只请求一次定位
		locationChangedListener = onLocationChangedListener;
		// A location request is made only when the map passes a non-null listener.
		if (locationChangedListener != null) {
			locationManager = LocationManagerProxy
					.getInstance(this);
			locationManager.requestLocationData(
					"lbs", -1, 2000, this);
		}
	}

	/**
	 * Called by the map when the my-location layer stops; it releases the manager the same way
	 * stopLocation does.
	 */
	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * Set only by a successful fix in onLocationChanged; run checks it to decide whether to give
	 * up locating.
	 */
	private AMapLocation lastLocation;

	@Override
	public void run() {
		// With no successful fix yet, run shows a toast and stops locating; once a fix has arrived
		// it does nothing.
		if (lastLocation == null) {
			Toast.makeText(this, "12秒内还没有定位成功，停止定位", Toast.LENGTH_SHORT)
					.show();
			stopLocation();
		}
	}

	/**
	 * Because of the null check and the reset, repeated calls, such as deactivate followed by
	 * onDestroy, do nothing after the first.
	 */
	private void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// rCode 0 means success; any other code is only logged, and no marker is shown.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				Log.i("", "xxx-location:"
						+ result.getRegeocodeAddress().getFormatAddress());
				// The result reads as the address, a newline and a space, then the date as
				// "yyyy-MM-dd" and the time as "HH:mm:ss".
				currentAddress = result.getRegeocodeAddress().getFormatAddress()
						+ "\n " + getCurrentDate() + " " + getCurrentTime();
				// The marker goes at the intent's coordinates, not at a point read from the
				// result.
				showLocation(latitude, longitude, currentAddress);
			}
			// Nearby points of interest are only written to the log, with their title and
			// distance.
			if (rCode == 0 && result.getRegeocodeAddress() != null) {
				List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
				if (poiItems != null) {
					for (PoiItem item : poiItems) {
						Log.i("testuser", "xxx-附近：" + item.getTitle() + " --:"
								+ item.getDistance());
					}
				}
			}
		} else {
			Log.i(TAG, "11111");
		}
	}

	/**
	 * getCurrentDate and getCurrentTime each build a new formatter with the device's default
	 * locale and time zone, so month and day are zero-padded to two digits. The date and the time
	 * are read from two separate Date instances.
	 */
	public String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return sdf.format(date);
	}

	public String getCurrentTime() {
		// "HH" is the 24-hour clock, so 14:05:09 prints as 14:05:09.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date();
		return sdf.format(date);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	/**
	 * 展示当前位置
	 */
	public void showLocation(double latitude, double longitude, String address) {
		// The camera jumps without animation straight to zoom 18 on the point.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
				longitude), 18));
		// Each call adds another pinned marker with the app's pin icon and opens its info window;
		// the returned marker is not kept.
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(new LatLng(latitude, longitude))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_mypin))
				.draggable(false)).showInfoWindow();
		// locationMarker is moved and hidden, so the pin added above is what marks the point.
		locationMarker.setPosition(new LatLng(latitude, longitude));
		locationMarker.setVisible(false);
	}

	/**
	 * 响应地理查询
	 */
	public void searchAddress(LatLonPoint point) {
		// Searches within 4000 metres of the point, in AMap's own coordinate system; the result
		// arrives asynchronously in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(point, 4000f,
				"autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

}
