/*
 * Shows the device's current position on an AMap map and turns each successful fix into an
 * address. Fixes from a LocationManagerProxy reach onLocationChanged, which feeds the map's
 * location layer, stores the coordinates and starts an asynchronous reverse geocode.
 * onRegeocodeSearched then adds the current date and time to the formatted address and recenters
 * the camera. The activity is also the map's LocationSource, so activate, deactivate and
 * stopLocation all share the proxy that initMap starts. The MapView must receive each lifecycle
 * call forwarded to it.
 */
package com.brametec.useek.activity.map.ui;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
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
import com.brametec.useek.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 标题：UKMyLocationMapActivity.java
 * 描述： 显示我的位置
 */
public class UKMyLocationMapActivity extends UKBaseActivity implements AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, Runnable {

    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Last successful fix; it stays null until one arrives, which is what run checks.
     */
    private AMapLocation location;
    /**
     * Listener handed over by the map in activate; each fix is passed to it so the location layer
     * can draw itself, and deactivate clears it.
     */
    private OnLocationChangedListener locationListener;
    /**
     * Null means no updates are running, so initMap, activate, deactivate and stopLocation can
     * each create or drop the proxy without making a second request.
     */
    private LocationManagerProxy locationManager = null;
    /**
     * Marker that showLocation moves but keeps hidden, so the icon from the location style is what
     * the user sees.
     */
    private Marker marker;

    /**
     * Coordinates of the last successful fix, 0.0 until then; onRegeocodeSearched reads them again
     * when the address comes back.
     */
    Double latitude = 0.0;
    Double longitude = 0.0;
    String description = null;
    /**
     * Formatted address, then a newline, a space and the date and time at which it was resolved.
     */
    private String address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_detail_map);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);

        initMap();
        initTitleBar();
    }

    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.titleText.setText("位置");
        titleBar.rightButton.setText(getString(R.string.button_send));
        titleBar.rightButton.setOnClickListener(new SendLocationClickListener(this));
    }

    private void initMap() {

        // The proxy is created only once; when activate later runs, it finds the proxy non-null
        // and keeps this 1000 ms request instead of adding its own.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData("lbs", -1, 1000, this);
        }

        if (aMap == null) {
            aMap = mapView.getMap();


            // 自定义系统定位小蓝点
            marker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f));
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.map_icon_mypin));// 设置小蓝点的图标
            myLocationStyle.strokeColor(getResources().getColor(R.color.map_round));// 设置圆形的边框颜色
            // An alpha of 50 out of 255 leaves the accuracy circle about 20% opaque.
            myLocationStyle.radiusFillColor(Color.argb(50, 255, 156, 0));// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(0.1f);// 设置圆形的边框粗细
            aMap.setMyLocationStyle(myLocationStyle);
        }
        // 初始化Geocoder
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false); // 设置默认缩放按钮是否显示
        // 设置定位资源
        aMap.setLocationSource(this);
        // 显示默认定位按钮
        uiSettings.setMyLocationButtonEnabled(true);
        // 显示定位层并可触发定位
        aMap.setMyLocationEnabled(true);

        //如果当前已经有保存的地理位置，使用已经保存的地理位置
        UKLocationInfo locationInfo =  AppComponents.ApiUrls.mLocationInfo ;
        // A latitude of exactly 0.0 counts as no saved location, so the camera stays where the map
        // starts until the first fix.
        if (locationInfo != null && locationInfo.latitude != 0.0){

            Double  tempLat = Double.valueOf(locationInfo.latitude);
            Double  tempLong = Double.valueOf(locationInfo.longitude);

            LatLng point = new LatLng(tempLat,tempLong);
            // Zoom 18 is the same level that showLocation uses later.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().zoom(18).target(
                            point).build());
            aMap.moveCamera(cameraUpdate);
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
        mapView.onDestroy();
        // stopLocation allows a null proxy, so this call does nothing if deactivate has already
        // run.
        stopLocation();
    }


    /**
     * AMap fixes arrive through the AMapLocation overload below, so this platform callback and the
     * provider callbacks stay empty.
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
        // The fix reaches the map layer first, even when it carries an error.
        if (locationListener != null) {
            locationListener.onLocationChanged(amapLocation);
        }
        // Error code 0 marks a successful fix; only then are the camera, coordinates and address
        // updated.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            // Zooms to 17 over 1000 ms with no callback; showLocation later jumps to 18 at the
            // exact point once the address arrives.
            aMap.animateCamera(CameraUpdateFactory.zoomTo(17), 1000, null);
            this.location = amapLocation;

            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            // 获取位置信息
            Bundle bundle = amapLocation.getExtras();
            // Without an extras bundle, citycode stays empty and description keeps the previous
            // fix's value.
            String citycode = "";
            if (bundle != null) {
                citycode = bundle.getString("citycode");
                description = bundle.getString("desc");
            }
            StringBuffer sb = new StringBuffer();
            sb.append("定位成功" + ":" + "(" + longitude + "," + latitude + ")" + "\n");
            sb.append("精    度    :" + amapLocation.getAccuracy() + "米" + "\n");
            sb.append("定位方式:" + amapLocation.getProvider() + "\n");
            sb.append("城市编码:" + citycode + "\n");
            sb.append("位置描述:" + description + "\n");
            sb.append("省:" + amapLocation.getProvince() + "\n");
            sb.append("市:" + amapLocation.getCity() + "\n");
            sb.append("区(县):" + amapLocation.getDistrict() + "\n");
            sb.append("区域编码:" + amapLocation.getAdCode() );

            // The result arrives later in onRegeocodeSearched.
            searchAddress(new LatLonPoint(latitude, longitude));

        }
    }


    @Override
    public void run() {
        // Shows a toast and stops updates only while no fix is stored; once location is set it
        // does nothing.
        if (location == null) {
            Toast.makeText(this, "12秒内还没有定位成功，停止定位", Toast.LENGTH_SHORT).show();
            stopLocation();
        }
    }


    private void stopLocation() {
        // Updates are removed before the proxy is destroyed, and nulling the field lets initMap or
        // activate create a fresh proxy.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any code other than 0 shows a short toast and leaves address unchanged.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                Log.i("", "xxx-location:" + result.getRegeocodeAddress().getFormatAddress());
                // For a formatted address A the result reads "A\n yyyy-MM-dd HH:mm:ss", with the
                // current date and time filled in.
                address = result.getRegeocodeAddress().getFormatAddress() + "\n " + getDate()+ " " + getTime();
                showLocation(latitude, longitude, address);
            }
            if (rCode == 0) {
                if (result.getRegeocodeAddress() != null) {
                    // Nearby POIs are only logged with their distance; they do not change the map.
                    List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                    if (poiItems != null) {
                        for (PoiItem info : poiItems) {
                            Log.i("sample_dev", "xxx-附近：" + info.getTitle() + " --:" + info.getDistance());
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "1111", Toast.LENGTH_SHORT).show();
        }
    }


    public String getDate() {
        // A new formatter on each call gives a four-digit year, month and day joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String strDate = format.format(date);
        return strDate;
    }

    public String getTime() {
        // HH is the 24-hour clock, so 14:05:09 formats as 14:05:09.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        return str;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }


    /**
     * 显示定位的地图信息
     *
     * @param lat
     * @param lng
     * @param title
     */
    public void showLocation(double lat, double lng, String title) {
        // The camera jumps to the point at zoom 18 without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 18f));
        marker.setPosition(new LatLng(lat, lng));
        marker.setVisible(false);
    }


    /**
     * 根据坐标异步查询地址（逆地理编码）
     */
    public void searchAddress(LatLonPoint latLonPoint) {
        // 4000 is the search radius in metres around the point, and "autonavi" selects AMap's
        // coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 4000, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }


    /*
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        // Updates already run from initMap. A new request with a 2000 ms interval is made only
        // when no proxy is running, such as after deactivate.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData("lbs", -1, 2000, this);
        }
    }


    /*
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Besides stopping updates the way stopLocation does, this drops the map's listener so no
        // later fix is forwarded.
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

}
