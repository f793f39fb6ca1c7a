/*
 * Map screen for choosing a location, with a draggable map, a city label, a hidden center marker
 * and four tabbed fragment pages. The start position comes from ApiUrls.mLocationInfo when its
 * latitude is nonzero; otherwise an AMap location request runs. Each successful fix is passed to
 * the map's location listener, zooms the map and starts an asynchronous reverse geocode. The
 * geocode result sets the city label and an address string stamped with the date and time.
 * Finished camera moves post a CameraIdleRunnable after 100 ms, and the city picker opened with
 * request code 100 recenters the map. The MapView mirrors the activity lifecycle, and onDestroy
 * resets the static coordinates and releases the location manager.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brametec.useek.model.LocationInfo;
import com.brametec.useek.R;
import com.brametec.useek.bean.UKLocationInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.widget.TitleBar;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UKShareLoactionActivity extends UKBaseActivity implements View.OnClickListener,AMapLocationListener,
																AMap.OnCameraChangeListener, // 画面改变监听
    															AMap.OnMapTouchListener, // 触摸监听
    															LocationSource, // 定位资源
    															GeocodeSearch.OnGeocodeSearchListener, //逆转监听
															Runnable {

	/**
	 * Static, and assigned in onCreate before the PagerAdapter is created; that adapter takes its
	 * titles and page count from this array.
	 */
	private static String[] pageTitles = null; //TabTitle
    /**
     * Static coordinates are copied from ApiUrls.mLocationInfo in onCreate and reset to 0.0 in
     * onDestroy, so other classes can read them while this screen exists.
     */
    public static double latitude = 0.0; //我的位置Lat
    public static double longitude = 0.0; //我的位置lng
    
    private TextView cityText;  //城市    
	
    private MapView mapView;
    private AMap aMap;
    
    /**
     * Supplied by the map through activate and cleared in deactivate; each location result is
     * forwarded to it so the map can draw the my-location indicator.
     */
    private LocationSource.OnLocationChangedListener locationListener; // Location
    /**
     * Stays null until a fix arrives with error code 0; run() uses this to decide whether to stop
     * locating.
     */
    private AMapLocation lastLocation; // 上次定位
    
    private GeocodeSearch geocodeSearch; //逆转
    private Marker centerMarker; //center Icon
    private ImageView locationImage;  //mylocation
    
    private String address;
 
    /**
     * One fragment per tab, with the index equal to the tab position; the fragments are built once
     * in onCreate and returned as-is by PagerAdapter.getItem.
     */
    MapPageFragment[] pages = new MapPageFragment[4];
	private LocationManagerProxy locationManager = null;
	private Double lat = 0.0;	  //定位 Lat
	private Double lng = 0.0;	  //定位 lng
	private String desc = null; //位置描述
	
	/**
	 * pauseOtherPages pauses every page except the one at this index.
	 */
	int currentPage = 0;
	double markerLat = 0.0; //移动Marker的坐标
	double markerLng = 0.0;
	
	double cameraLat = 0.0; //移动CameraLat 坐标
	double cameraLng = 0.0;
	/**
	 * Cleared on every touch-down and set by moveCameraTo to the flag its caller passes.
	 */
	boolean touched = false; //touch 点击
	public void setTouched(boolean touched) { this.touched = touched; }
	
	public PoiItem selectedPoi = null; //选中的POI
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_share_loaction);
		
		pageTitles = new String[]{"全部", "写字楼", "小区", "商家"};
		
		mapView = (MapView) findViewById(R.id.map);
		// MapView must receive onCreate with the saved state before getMap is used in initMap; the
		// other lifecycle overrides forward to it for the same reason.
		mapView.onCreate(savedInstanceState);
		
		// cityText must be found before initMap, because initMap can reach initLocation, which
		// writes the known city name into it.
		cityText = (TextView) findViewById(R.id.map_city_tv); 
		
		initMap();
		initTitleBar();
		
		//我地位置
		if (ApiUrls.mLocationInfo != null) {
			latitude = ApiUrls.mLocationInfo.latitude;
			longitude = ApiUrls.mLocationInfo.longitude;
		}
		
		pages[0] = MapPageFragment.newInstance(0);
		pages[1] = MapPageFragment.newInstance(1);
		pages[2] = MapPageFragment.newInstance(2);
		pages[3] = MapPageFragment.newInstance(3);
		locationImage = (ImageView) findViewById(R.id.map_location_img);
		
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter(getSupportFragmentManager()));

		TabPageIndicator indicator;
		indicator = (TabPageIndicator) findViewById(R.id.indicator); //indicator 管理pager
		
		cityText.setOnClickListener(this);
		// The page change listener goes on the indicator, because the indicator takes over the
		// pager's own listener once setViewPager is called.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new MapPageChangeListener(this));
		
		locationImage.setOnClickListener(new MyLocationClickListener(this));
	}

	/** 
	 * 初始化标题栏 
	 */
	private void initTitleBar() {
		TitleBar tbar = new TitleBar(this);
		tbar.titleText.setText(getString(R.string.map_location_title));
		tbar.rightText.setVisibility(View.VISIBLE);	
		tbar.rightText.setText(getString(R.string.map_location_complete));			
		tbar.rightText.setOnClickListener(new LocationCompleteClickListener(this));
	}	
	
	/***
	 * 初始化地图
	 */
	private void initMap() {
		// The null checks let initMap be called again without creating a second map marker or
		// location manager; initLocation runs only when a new manager is created.
		if (aMap == null) {
			aMap = mapView.getMap();
			
			// Anchor (0.5, 0.5) centres the marker icon on its coordinate.
			centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
		}
		
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			
			initLocation();
		}
		// 构造 GeocodeSearch 对象,并设置监听
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		
		UiSettings settings = aMap.getUiSettings();
		settings.setZoomControlsEnabled(false); //放大缩小 F
        // With this activity set as the location source, enabling my-location makes the map call
        // activate, which requests a location fix.
        aMap.setLocationSource(this); //定位资源设置为自身
        settings.setMyLocationButtonEnabled(false); //MyLocation F
		aMap.setMyLocationEnabled(true); //myLocation T
		
        aMap.setOnCameraChangeListener(this); //画面移动
        aMap.setOnMapTouchListener(this); //Touch
	}
	
	/**
	 * 初始化地址
	 */
	final void initLocation() {
		LocationInfo myLocation = ApiUrls.mLocationInfo;
		// A latitude of exactly 0 counts as unknown. In that case a location request is made with
		// a 1000 m distance, where activate uses 2000 m.
		if (myLocation != null && myLocation.latitude != 0) {
			LatLng curLatLng = new LatLng(myLocation.latitude, myLocation.longitude);
			this.moveCameraTo(curLatLng, false);
			
			cityText.setText(myLocation.location);
		} else {
			// 没有已知位置时请求定位
			locationManager.requestLocationData("lbs", -1L, 1000.0F, this);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();		
	}
	
	/**
	 * 方法必须重写
	 */
	@Override 
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static coordinates so they do not outlive this screen.
		latitude = 0.0;
		longitude = 0.0;
		
		mapView.onDestroy();
		stopLocation(); 
	}	
	
	/**
	 * These four callbacks from android.location.LocationListener are required by the
	 * AMapLocationListener interface; only the AMapLocation overload does any work.
	 */
	@Override
	public void onLocationChanged(Location location){
	}
	@Override
	public void onProviderDisabled(String provider){
	}
	@Override
	public void onProviderEnabled(String provider){
	}
	@Override
	public void onStatusChanged(String provider, int status,
			Bundle extras){
			
		
	}
	
	/**
	 * 定位结果返回，此方法用于当调用requestLocationData之后，定位结果通知方式为Callback时，收到定位结果AMapLocation
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Every result, including failed ones, reaches the map's listener before the success
		// check.
		if (this.locationListener != null) {
			this.locationListener.onLocationChanged(location);
		}
		
		// Error code 0 means success; any other code skips the zoom, the stored fix and the
		// reverse geocode.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			// 设置缩放级别  zoom=16
	    	aMap.animateCamera(CameraUpdateFactory.zoomTo(16), 1000, null); 

	    	lastLocation = location;
	    	lat = location.getLatitude(); //定位纬度
	    	lng = location.getLongitude(); //定位经度
	    	
			String citycode = "";
			Bundle locBundle = location.getExtras(); // 获取扩展字段对象Bundle
			if (locBundle != null) {
				citycode = locBundle.getString("citycode"); // 获取城市编码
				desc = locBundle.getString("desc"); // 获取描述信息
			}
			 
		    String str = "定位成功:(" + lng + "," + lat
					+ ")" + "\n精    度    :" + location.getAccuracy() + "米"
					+ "\n定位方式:" + location.getProvider() + "\n城市编码:" + citycode
					+ "\n位置描述:" + desc + "\n省:" + location.getProvince()
					+ "\n市:" + location.getCity() + "\n区(县):"
					+ location.getDistrict() + "\n区域编码:" + location.getAdCode();
		    
	    	//逆转, 移动中心POi  
		    LatLonPoint adLatLng = new LatLonPoint(lat, lng);		    
		    // The fix is reverse-geocoded asynchronously, and the answer arrives in
		    // onRegeocodeSearched.
		    this.regeocode(adLatLng);
		}
	}
	
	@Override
	public void run() {
		// 仍未定位成功，就停止定位
		if (lastLocation == null) {
			Toast.makeText(this, "12秒内还没有定位成功，停止定位", Toast.LENGTH_SHORT).show();
			stopLocation(); 
		}
	}
	
	/**
	 * 销毁定位
	 */
	private void stopLocation(){
		// Updates are removed before the manager is destroyed, and the field is set to null so
		// activate knows to create a new one.
		if (null != locationManager) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	
    /**
     * 逆转地址信息
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode 0 is success; any other code only shows a toast.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
            	Log.i("", "xxx-location:"+result.getRegeocodeAddress().getFormatAddress());
                //逆转地址 + 日期 + 时间                
                address = result.getRegeocodeAddress().getFormatAddress() +"\n "+this.currentDate() +" "+this.currentTime();  
                
                String cityName = result.getRegeocodeAddress().getCity();
                // An empty or null city name shows a fixed fallback label instead.
                if (!TextUtils.isEmpty(cityName)) {
                	cityText.setText(cityName);
                } else {
                	cityText.setText("未知城市");
                }
            } 
            // Nearby POIs from the result are only logged here.
            if (rCode == 0 && result.getRegeocodeAddress() != null) {
        		List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();      			
        		if (poiItems != null) {
        			for(PoiItem item : poiItems){
                    	Log.i("poidebug", "xxx-附近："+item.getTitle()+" --:"+item.getDistance());
                    }
        		}
            }  
        } else {
            Toast.makeText(this, "1111", Toast.LENGTH_SHORT).show();
        }
    }

    public String currentDate (){		//当前日期
		// A new formatter is built on each call, using the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date());
	}
    
    public String currentTime(){			//当前时间
		// "HH" is the 24-hour clock, so 14:05:09 formats as "14:05:09".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss") ;
		return formatter.format(new Date());
	}
    
	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}

    public void moveMarker(double lat, double lng, String desc) {
    	// Centres the camera at zoom 16 and moves the center marker there, but the marker stays
    	// hidden.
    	aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
    	  
    	// 设置当前地图显示为当前位置 
    	centerMarker.setPosition(new LatLng(lat, lng));
    	centerMarker.setVisible(false);
    }
	
    public void moveCameraTo(LatLng point, boolean hasTouched) {	
    	// Always uses zoom 16 and then records whether the move counts as touched; the callers
    	// shown all pass false.
    	this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
    	
		this.setTouched(hasTouched);
    }
    
    /**
     * 逆地理编码查询
     * @param latlonPoint
     */
    public void regeocode(LatLonPoint latlonPoint) {
        // Searches within 4000 m of the point using AMap coordinates; getFromLocationAsyn returns
        // at once, and the result comes to onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 4000f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }   
	
    /**
     * 地址资源被激活
     */
	@Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this after setMyLocationEnabled(true). The manager is recreated when it is
        // null, because deactivate and stopLocation both null it.
        this.locationListener = listener;
        if (this.locationListener != null) {
        	if (locationManager == null) {
        		locationManager = LocationManagerProxy.getInstance(this);
        	}
        	locationManager.requestLocationData("lbs", -1L, 2000.0F, this);	//只定位一次。
        }
    }
    
	@Override
    public void deactivate() {
        // Drops the map's listener and releases the manager in the same way as stopLocation.
        this.locationListener = null;
        if (locationManager != null) {
        	locationManager.removeUpdates(this);
        	locationManager.destory(); //移除定位请求
        }
        locationManager = null;

    }
	
	@Override
	public void onCameraChange(CameraPosition pos) {
		// Called repeatedly during a move, so it only records the latest camera target.
		cameraLat = pos.target.latitude;
		cameraLng = pos.target.longitude;
	}

	/**
	 * 地图停下来 Handle 
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition pos) {
		LatLng latLng = pos.target;
		// The Handler is built on the UI thread, so the runnable runs on the main looper 100 ms
		// after the camera stops; each finished move posts its own runnable, and earlier ones are
		// not cancelled.
		new Handler().postDelayed(new CameraIdleRunnable(this, latLng), 100);
	}
	

	
	@Override
	public void onTouch(MotionEvent event) {
		// Only touch-down is handled, and it clears touched; other actions are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setTouched(false);
			break;
		default:
			break;
		}
	}
	
    public void pauseOtherPages() {
    	// Loops over all four pages, pausing each one except currentPage, so it must only run
    	// after onCreate has filled pages.
    	for (int i = 0; i < pages.length; i++) {
    		if (i != currentPage) {
    			pages[i].pause();
    		}
    	}
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_city_tv:   //选择城市
			Intent intent= new Intent(this, UKMapCityActivity.class);		
			// Request code 100 must match the case in onActivityResult.
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
	    super.onActivityResult(requestCode, resultCode, data);   
	    // Only RESULT_OK results are used; missing latitude or longitude extras become 0.0, which
	    // moves the camera to 0,0.
	    if (resultCode == RESULT_OK) {  
	        switch (requestCode) {  
		        case 100: // 城市
		            String cityName = data.getStringExtra("cityname"); 
		            // These locals hide the static fields of the same name, so the static
		            // coordinates are left unchanged.
		            double latitude = data.getDoubleExtra("latitude", 0);
		            double longitude = data.getDoubleExtra("longitude", 0);
		            
		            this.moveCameraTo(new LatLng(latitude, longitude), false);
		            
		            cityText.setText(cityName);
		            
		            break;
		        default:
		            break;
	        }
	    }  
	}  
	
	/**
	 * Hands the ViewPager the fragments already built in pages rather than creating new ones.
	 */
	class PagerAdapter extends FragmentStatePagerAdapter {
		
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return pages[pos];
		}

		@Override
		/** 标题 */
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range; because getCount equals the array length,
			// positions 0 to 3 map to themselves.
			return pageTitles[position % pageTitles.length];
		}
      
	    @Override  
	    /** Page个数 */  
	    public int getCount() {  
	        // Four titles, which matches the four entries in pages.
	        return pageTitles.length;  
	    }  
	    
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	// Logs the instantiated fragment's hash in hex and returns it unchanged.
	    	Fragment f = (Fragment)super.instantiateItem(container, position);
	    	LogUtils.debug("Fragment", "instantiateItem pos:" + position + " f:" + Integer.toHexString(f.hashCode()));
	    	return f;
	    }
		
	}
	
	
}
