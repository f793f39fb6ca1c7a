/*
 * Shows one place, passed in as latitude and longitude extras, on a 2D AMap map. On create it
 * requests a reverse geocode of that point. When the address comes back, the camera moves there
 * and a pin with an info window is added, while nearby POIs are only logged. The activity is also
 * the map's LocationSource: once activated, AMap location updates start, each fix is forwarded to
 * the map's listener, and a successful fix zooms to 17 and is kept as lastLocation. Updates stop
 * in deactivate, in run when no fix has arrived, and in onDestroy.
 */
package com.brametec.useek.activity;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brametec.useek.R;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 有地图Activity
 */
public class UKLocationMapActivity extends UKBaseActivity implements
AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, Runnable {

	private static final String TAG = "==UKLocationMapActivity";
	private MapView mapView;
	/**
	 * Set by activate and cleared by deactivate; fixes are forwarded only while it is set.
	 */
	private LocationSource.OnLocationChangedListener listener;
	private AMap aMap;
	private LocationManagerProxy locationManager = null;
	/**
	 * Only successful fixes are stored; run checks this field for null to decide whether to stop.
	 */
	private AMapLocation lastLocation;
	private GeocodeSearch geocodeSearch;
	private String address;
	/**
	 * An anchor-only marker made once in initMap; moveMarkerTo moves it to the point and then
	 * hides it.
	 */
	private Marker marker;
	/**
	 * Boxed Double fields that initMap overwrites from the intent; moveMarkerTo later reads them
	 * once the geocode answer arrives.
	 */
	private Double latitude = 0.0;
	private Double longitude = 0.0;
	private String description = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_detail_map);
		mapView = (MapView) findViewById(R.id.map);
		// MapView is given onCreate with the saved state before getMap is used in initMap, and the
		// other lifecycle calls below are forwarded to it the same way.
		mapView.onCreate(savedInstanceState);
		initMap();
		initTitle();
	}

	/** 初始化标题区域 */	
	public void initTitle() {

		// TitleBar is built from the activity alone, and only the title text is set.
		TitleBar titleBar = new TitleBar(this);
	     
		titleBar.titleText.setText("位置");
	}

	/**
	 * 初始化AMap对象，获取到地址并跳动至对应地址标注
	 */
	private void initMap() {

		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}

		if (aMap == null) {

			aMap = mapView.getMap();
			marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
		}

		// getDoubleExtra returns 0 when an extra is absent, so missing extras give the point 0, 0.
		latitude = this.getIntent().getDoubleExtra("latitude", 0);
		longitude = this.getIntent().getDoubleExtra("longitude", 0);

		/** 无法获取经纬度 */
		if (latitude == 0 && longitude == 0) {
			
			// Only both values being exactly 0 counts as missing; a point with just one coordinate
			// at 0 still goes ahead.
			ToastUtils.showLongText(this, "数据错误,请稍后重试");
			finish();
			// The return is needed because finish does not end this method; without it the geocode
			// search would still be set up and started.
			return;
		}

		// The listener is set before searchAddress runs below, because the reply comes back
		// through onRegeocodeSearched.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		/** 设置放大缩小按钮显示 */
		UiSettings settings = aMap.getUiSettings();
		settings.setZoomControlsEnabled(false);
		/** 设置点击定位按钮的监听 */
		aMap.setLocationSource(this);
		/** 设置定位按钮是否可以点击 */
		settings.setMyLocationButtonEnabled(true);
		/** 设置是否显示定位按钮 */
		aMap.setMyLocationEnabled(true);

		/** 搜索地址 */
		searchAddress(new LatLonPoint(latitude, longitude));
	}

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
		// The map view is destroyed after super, and then location updates are stopped.
		// stopLocation tolerates a manager that deactivate has already nulled.
		super.onDestroy();
		mapView.onDestroy();
		stopLocation();
	}

	/**
	 * These plain Android location callbacks are required by AMapLocationListener and do nothing
	 * here.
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
		
		// The map's listener gets every callback, even a null or failed one, before the success
		// check runs.
		if (listener != null) {
			listener.onLocationChanged(amapLocation);
		}
		// Error code 0 marks a successful fix. Only then is the camera zoomed to 17 over 1000 ms
		// and the fix kept.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			
			aMap.animateCamera(CameraUpdateFactory.zoomTo(17), 1000, null);
			lastLocation = amapLocation;

			String info = "";
			Bundle locBundle = amapLocation.getExtras();
			// citycode and desc come from the fix's extras bundle. Without the bundle, info stays
			// empty and description keeps its previous value.
			if (locBundle != null) {
				info = locBundle.getString("citycode");
				description = locBundle.getString("desc");
			}

			Log.i(TAG, "定位成功:(" + amapLocation.getLongitude() + "," + amapLocation.getLatitude()
					+ ")" + "\n精    度    :" + amapLocation.getAccuracy() + "米"
					+ "\n定位方式:" + amapLocation.getProvider() + "\n城市编码:" + info
					+ "\n位置描述:" + description + "\n省:"
					+ amapLocation.getProvince() + "\n市:" + amapLocation.getCity()
					+ "\n区(县):" + amapLocation.getDistrict()
					+ "\n区域编码:" + amapLocation.getAdCode());
		}
	}

	@Override
	public void run() {
		
		// Acts only if no successful fix has been stored: it shows a Toast and stops updates. If a
		// fix is present, it does nothing.
		if (lastLocation == null) {
			
			Toast.makeText(UKLocationMapActivity.this, "12秒内还没有定位成功，停止定位",
					Toast.LENGTH_SHORT).show();
			
			stopLocation();// 销毁掉定位
		}
	}

	private void stopLocation() {

		// Stops updates, frees the manager and nulls the field, so a second call does nothing.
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
		
		// rCode 0 is treated as success; any other code is only logged.
		if (rCode == 0) {

			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				
				Log.i("", "xxx-location:" + result.getRegeocodeAddress().getFormatAddress());

				// The address text is the formatted address, a newline and a space, then the
				// current date as yyyy-MM-dd and the time as HH:mm:ss.
				address = result.getRegeocodeAddress().getFormatAddress()
						+ "\n "
						+ getCurrentDate()
						+ " "
						+ getCurrentTime();

				// The pin goes to the intent's coordinates held in the fields, not to a point
				// taken from the result.
				moveMarkerTo(latitude, longitude, address);
			} 

			if (rCode == 0 && result.getRegeocodeAddress() != null) {

				// Nearby POIs from the same answer are only written to the log.
				List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
				
				if (poiItems != null) {
					
					for (PoiItem poiItem : poiItems) {
						
						/** 兴趣位置 */
						Log.i("xiaoming", "xxx-附近：" + poiItem.getTitle() 
								+ " --:" + poiItem.getDistance());
					}
				}
			}
			
		} else {
			
			Log.i(TAG, "11111");	
		}
	}

	/**
	 * 取当前日期。
	 */
	public String getCurrentDate() {
		Date d = new Date();
		// A new formatter is made on each call and uses the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(d);
	}

	/**
	 * 获取当前时间
	 * 
	 * @return 24小时格式
	 */
	public String getCurrentTime() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(d);
	}

	/**
	 * 移动marker到对应经纬度
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	public void moveMarkerTo(double latitude, double longitude, String address) {

		// Zoom 18 is applied as an instant move, unlike the animated zoom to 17 on a location fix,
		// so a later fix can change the zoom again.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
				longitude), 18));// 移动到屏幕中心

		/** 激活Marker窗口 */
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(new LatLng(latitude, longitude))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_icon_mypin))
				.draggable(false)).showInfoWindow();

		// The marker from initMap is moved to the same point and then hidden, so only the new pin
		// shows.
		marker.setPosition(new LatLng(latitude, longitude));

		marker.setVisible(false);// 设置false，不显示marker图标
	}

	/**
	 * 发起逆地理编码查询
	 */
	public void searchAddress(LatLonPoint point) {

		RegeocodeQuery query = new RegeocodeQuery(point, 4000, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米以内搜索地址，第三个参数表示坐标系类型
		// The answer arrives later in onRegeocodeSearched, through the listener set in initMap.
		geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// A new proxy is fetched on each activation and replaces any manager held; a null listener
		// only clears the field.
		this.listener = listener;
		if (listener != null) {
			locationManager = LocationManagerProxy.getInstance(this);
			/**
			 * 第一个参数是定位provider，第二个参数是时间间隔，第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			locationManager.requestLocationData(
					"lbs", -1, 2000, this);

		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Same teardown as stopLocation, plus clearing the listener so that no further fixes are
		// forwarded.
		listener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

}
