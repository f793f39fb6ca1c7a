/*
 * An Android map screen for choosing a location to share: it centres the map on the stored
 * location or asks the location manager for a fix, then reverse-geocodes each successful fix into
 * an address and a city label. Four tab fragments sit in a ViewPager. The city picker and
 * keyword-search activities return results that move the camera or hand a POI to the first tab.
 * The activity is itself the listener for location, camera, touch, geocode and location-source
 * callbacks, so all of them share its fields. When the camera stops, a CenterRefreshTask is
 * scheduled 100 ms later with the final target.
 */
package com.brametec.useek.activity.map.ui;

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
import com.amap.api.maps.model.BitmapDescriptorFactory;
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
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.core.AppComponents;
import com.brametec.useek.bean.UKLocationInfo;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.widget.TitleBar;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements every callback interface itself, so the location manager, map and geocoder all call
 * back into this one instance; run() serves as a timeout check on whether any fix has arrived.
 */
public class UKShareLoactionActivity extends UKBaseActivity implements View.OnClickListener,
        AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener,
        LocationSource, GeocodeSearch.OnGeocodeSearchListener, Runnable {

    private TextView cityText;
    private LocationManagerProxy locationManager = null;
    /**
     * Boxed coordinates of the latest successful fix, also used as the point sent for reverse
     * geocoding.
     */
    private Double lastLatitude = 0.0;
    private MapView mapView;
    private AMap aMap;
    private Double lastLongitude = 0.0;
    /**
     * Static and assigned in onCreate; the adapter's page count is its length, so it must be
     * filled before the adapter is attached.
     */
    private static String[] tabTitles = null;
    /**
     * The formatted address plus a date and time line, rebuilt on each successful reverse-geocode
     * result.
     */
    private String address;
    private String locationDesc = null;
    private OnLocationChangedListener locationListener;
    private GeocodeSearch geocodeSearch;
    private TextView searchText;
    /**
     * Stays null until the first fix with error code 0, which is what run() checks.
     */
    private AMapLocation lastLocation;

    /**
     * Tab index that resetOtherPages leaves untouched.
     */
    int selectedIndex = 0;

    /**
     * Added once in initMap without a position; moveMarkerTo later positions it and keeps it
     * hidden.
     */
    private Marker centerMarker;

    double pendingLatitude = 0, pendingLongitude = 0;
    /**
     * Rewritten on every camera-change frame, so it always holds the latest visible centre.
     */
    double cameraLatitude = 0, cameraLongitude = 0;

    /**
     * Cleared by a touch-down on the map and by each moveCameraTo(..., false) call.
     */
    boolean isLocating = false;
    public void setLocating(boolean locating) {
        isLocating = locating;
    }
    /**
     * 用于存放4个标签页的fragment
     */
    MapPageFragment[] pageFragments = new MapPageFragment[4];
    /**
     * Static, so it is shared with other classes: seeded from the stored location info in
     * onCreate, sent to the search screen and zeroed in onDestroy.
     */
    public static double currentLatitude = 0, currentLongitude = 0;
    private ImageView locationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_share_loaction);

        // These titles must exist before the adapter is set below, because getCount reads their
        // length; their order matches the fragment indices 0 to 3.
        tabTitles = new String[] {
                "全部",
                "写字楼",
                "小区",
                "商家"
        };
        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        cityText = (TextView)findViewById(R.id.map_city_tv);
        searchText = (TextView)findViewById(R.id.map_location_search);
        // cityText is looked up first because initLocation, reached from here, may write the
        // stored city name into it.
        initMap();
        initTitleBar();
        // If no location info is stored, the static coordinates keep whatever value they already
        // had.
        if (AppComponents.ApiUrls.mLocationInfo != null) {
            currentLatitude = AppComponents.ApiUrls.mLocationInfo.latitude;
            currentLongitude = AppComponents.ApiUrls.mLocationInfo.longitude;
        }

        // Fragments are built eagerly, and the adapter hands back these same instances by index,
        // so slot order must match the tab titles.
        pageFragments[0] = MapPageFragment.newInstance(0);
        pageFragments[1] = MapPageFragment.newInstance(1);
        pageFragments[2] = MapPageFragment.newInstance(2);
        pageFragments[3] = MapPageFragment.newInstance(3);
        locationButton = (ImageView)findViewById(R.id.map_location_img);
        ViewPager pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new TabPageAdapter(getSupportFragmentManager()));
        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);

        cityText.setOnClickListener(this);
        searchText.setOnClickListener(this);

        // The indicator is bound only after the pager has its adapter, so it can read titles and
        // page count.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new PageChangeListener(this));
        locationButton.setOnClickListener(new MapLocationClickListener(this));
    }

    /**
     * Only the first tab receives the POI; the other pages are untouched.
     */
    public void showPoi(PoiItem poi) {
        pageFragments[0].showPoi(poi);
    }

    private void initTitleBar() {
        TitleBar tb = new TitleBar(UKShareLoactionActivity.this);
        tb.titleText.setText(getString(R.string.map_location_title));
        tb.rightButton.setVisibility(View.VISIBLE);
        tb.rightButton.setText(getString(R.string.map_location_complete));
        tb.rightButton.setOnClickListener(new TitleCompleteClickListener(this));
    }

    private void initMap() {
        // The null guard keeps repeated calls from creating a second map handle and a second
        // centre marker.
        if (aMap == null) {
            aMap = mapView.getMap();
            centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
        }
        if(locationManager == null){
            locationManager = LocationManagerProxy.getInstance(this);
            // initLocation runs only when a new manager was just created, and it depends on aMap
            // and cityText already being set.
            initLocation();
        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        UiSettings setting = aMap.getUiSettings();
        setting.setZoomControlsEnabled(false);
        // The map gets this activity as its location source before my-location is enabled, so the
        // map has a source to activate.
        aMap.setLocationSource(this);
        setting.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
    }

    /**
     * 初始化当前位置(设置初始的Marker、中心点、缩放层级等)
     */
    final void initLocation(){
        UKLocationInfo locationInfo = AppComponents.ApiUrls.mLocationInfo;
        // A stored latitude of exactly 0 counts as no location, and a fresh fix is requested.
        // Otherwise the camera jumps to the stored point and a fixed icon marks it.
        if (locationInfo == null || locationInfo.latitude == 0) {
            locationManager.requestLocationData("lbs", -1L, 1000.0F, this);
        } else {
            LatLng center = new LatLng(locationInfo.latitude, locationInfo.longitude);
            moveCameraTo(center, false);
            cityText.setText(locationInfo.location);
            // This marker is separate from centerMarker and is not kept in a field, so nothing
            // here moves or removes it later.
            aMap.addMarker(
                    new MarkerOptions().
                            anchor(0.5f, 0.5f).
                            position(new LatLng(locationInfo.latitude, locationInfo.longitude)).
                            icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_my1)).
                            title("").
                            draggable(false));
        }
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
        super.onDestroy();
        // Statics are zeroed so a later instance of this screen does not start from this one's
        // coordinates.
        currentLatitude = 0;
        currentLongitude = 0;
        mapView.onDestroy();
        // Releases the location manager after the map view is destroyed; calling stopLocation
        // again does nothing, because the field is then null.
        stopLocation();
    }

    /**
     * The plain android.location callbacks are empty; only the AMapLocation overload below handles
     * data.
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
    public void onLocationChanged(AMapLocation aLocation) {
        // The map's listener receives every callback, including ones with a non-zero error code,
        // before the success check.
        if (locationListener != null) {
            //向LocationSource绑定的位置监听器发送位置改变事件
            locationListener.onLocationChanged(aLocation);
        }
        // Error code 0 is the only case treated as success. Failed fixes change no fields and
        // trigger no geocoding.
        if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
            // Animates to zoom level 16 over 1000 ms, keeping the current centre.
            aMap.animateCamera(CameraUpdateFactory.zoomTo(16), 1000, null);

            lastLocation = aLocation;

            lastLatitude = aLocation.getLatitude();
            lastLongitude = aLocation.getLongitude();
            String cityCode = "";
            // When the extras bundle is null, locationDesc keeps the description from an earlier
            // fix.
            Bundle bundle = aLocation.getExtras();
            if(bundle!=null){
                cityCode = bundle.getString("citycode");
                String desc = bundle.getString("desc");
                locationDesc = desc;
            }
            String str = "定位成功:("
                    + lastLongitude
                    + ","
                    + lastLatitude
                    + ")"
                    + "\n精    度    :"
                    + aLocation.getAccuracy()
                    + "米"
                    + "\n定位方式:"
                    + aLocation.getProvider() + "\n城市编码:" + cityCode
                    + "\n位置描述:" + locationDesc + "\n省:"
                    + aLocation.getProvince() + "\n市:" + aLocation.getCity()
                    + "\n区(县):" + aLocation.getDistrict() + "\n区域编码:"
                    + aLocation.getAdCode();
            //根据经纬度获取地址
            LatLonPoint point = new LatLonPoint(lastLatitude, lastLongitude);
            // The answer arrives asynchronously in onRegeocodeSearched.
            reverseGeocode(point);
        }
    }

    public void run() {
        // Does anything only when no successful fix has been stored. Then it shows a toast and
        // tears down the location manager.
        if (lastLocation == null) {
            Toast.makeText(this, "12秒内还没有定位成功，停止定位", Toast.LENGTH_SHORT).show();
            stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void stopLocation(){
        // Stops updates before destroying the manager. The field is nulled in every case, so a
        // later initMap builds a fresh manager.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode 0 is success; any other code only shows a toast.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                Log.i("", "xxx-location:" + result.getRegeocodeAddress().getFormatAddress());
                // The address gets a date and time suffix. "HH" is the 24-hour clock, so 15:05:09
                // prints as 15:05:09.
                address = (result.getRegeocodeAddress().getFormatAddress()
                        + "\n "+ currentDate()
                        + " " + currentTime());
                // Falls back to the province when the city is empty. For example, city "" and
                // province "P" shows "P"; if both are empty, the label becomes "未知城市".
                String city = result.getRegeocodeAddress().getCity();
                if(TextUtils.isEmpty(result.getRegeocodeAddress().getCity())){
                    city = result.getRegeocodeAddress().getProvince();
                }else{
                    city = result.getRegeocodeAddress().getCity();
                }
                if(!TextUtils.isEmpty(city)){
                    cityText.setText(city);
                } else{
                    cityText.setText("未知城市");
                }
            }
            // Nearby POIs from the result are only written to the log here.
            if (rCode == 0) {
                if (result.getRegeocodeAddress() != null) {
                    List<PoiItem> poiItems  = result.getRegeocodeAddress().getPois();
                    if ( poiItems != null ) {
                        for (PoiItem item : poiItems) {
                            Log.i("devuser","xxx-附近：" + item.getTitle() + " --:" + item.getDistance());
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "1111", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new formatter is built on each call, so the default locale and time zone at call time
     * apply, giving a zero-padded year-month-day string.
     */
    public String currentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    public String currentTime() {
        // "HH" yields 00 to 23.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
    /**
     * Jumps the camera to zoom 16 at the point, then moves centerMarker there but keeps it hidden.
     */
    public void moveMarkerTo(double latitude, double longitude, String address) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
        centerMarker.setPosition(new LatLng(latitude, longitude));
        centerMarker.setVisible(false);
    }
    /**
     * 定位至指定经纬度
     */
    public void moveCameraTo(LatLng to, boolean isLocating) {
        // moveCamera applies at once, unlike the animated zoom in onLocationChanged, and always
        // sets zoom 16.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(to, 16));
        setLocating(isLocating);
    }
    /**
     * 发起逆地理编码
     */
    public void reverseGeocode(LatLonPoint p) {
        // Runs in the background; only onRegeocodeSearched sees the result.
        RegeocodeQuery query = new RegeocodeQuery(p, 4000, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }
    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this; keeping the listener lets onLocationChanged forward fixes to the
        // map's my-location layer. This request uses 2000 where initLocation uses 1000.
        this.locationListener = listener;
        if (listener != null){
            //初始化定位
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData("lbs", -1L, 2000.0F, this);

        }
    }
    @Override
    public void deactivate() {
        // Mirrors stopLocation and also drops the map's listener, so later fixes are not
        // forwarded.
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Only records the target; no geocoding happens until the camera stops.
        cameraLatitude = position.target.latitude;
        cameraLongitude = position.target.longitude;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        LatLng target = position.target;
        // The Handler binds to the calling thread's looper, and the task receives this activity
        // and the final target after 100 ms.
        new Handler().postDelayed(new CenterRefreshTask(this, target), 100);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Only ACTION_DOWN is handled: any touch that starts a drag marks the map as no longer
        // following a located point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setLocating(false);
                break;
        }
    }

    /**
     * For example, with selectedIndex 2, pages 0, 1 and 3 are reset and page 2 keeps its state.
     */
    public void resetOtherPages() {
        for( int i = 0; i < pageFragments.length; i++) {
            if (i != selectedIndex) {
                pageFragments[i].reset();
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_city_tv:
                // Request codes 100 and 101 are the ones matched in onActivityResult.
                Intent change = new Intent(this, UKMapCityActivity.class);
                this.startActivityForResult(change, 100);
                break;
            case R.id.map_location_search:
                Intent search = new Intent(this, UKPoiKeywordSearchActivity.class);
                // The receiving activity must read the same keys, including "longtude" exactly as
                // written.
                search.putExtra("city", cityText.getText().toString());
                search.putExtra("latitude", currentLatitude);
                search.putExtra("longtude", currentLongitude);
                this.startActivityForResult(search, 101);
                break;
        }
    }
    /**
     * Returns the prebuilt fragments from pageFragments; the count of four comes from tabTitles
     * and matches the array size.
     */
    class TabPageAdapter extends FragmentStatePagerAdapter {
        public TabPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            return pageFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title array for any position.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call can return a fragment restored from saved state instead of one from
            // getItem; the log shows the identity hash of the fragment actually used.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            LogUtil.log("Fragment", "instantiateItem pos:" + position + " f:" + Integer.toHexString(fragment.hashCode()));
            return fragment;
        }
    }

    /**
     * Public field that other classes may read or set.
     */
    public PoiItem selectedPoi = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; data is read only when the result is RESULT_OK.
        if( resultCode == RESULT_OK) {
            LatLng mLatlng = null;
            PoiItem poi;
            switch (requestCode) {
                case 100:
                    String cityName = data.getStringExtra("cityname");
                    // Missing extras default to 0.0, which would move the camera to latitude 0,
                    // longitude 0.
                    double latitude = data.getDoubleExtra("latitude", 0.0);
                    double longitude = data.getDoubleExtra("longitude", 0.0);
                    mLatlng = new LatLng(latitude, longitude);
                    moveCameraTo(mLatlng, false);
                    cityText.setText(cityName);
                    break;
                case 101:
                    // The POI is read from the search activity's static field rather than from the
                    // returned intent.
                    poi = UKPoiKeywordSearchActivity.selectedPoi;
                    if (poi != null) {
                        mLatlng = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint()
                                .getLongitude());
                        // The first tab gets the POI before the camera moves to its coordinates.
                        showPoi(poi);
                        moveCameraTo(mLatlng, false);
                    }
                    break;
            }
        }

    }

}
