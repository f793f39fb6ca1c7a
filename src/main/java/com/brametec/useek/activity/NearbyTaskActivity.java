/*
 * Shows reward tasks near the user in two views, and the title-bar button switches between them:
 * an AMap map with one marker per task plus a pin for the user's place, and a pull-to-refresh
 * list. Startup reads a stored coordinate and centres the map on it. It then starts a reverse
 * geocode, whose callback drops the user's pin, and requests up to twenty tasks around that point
 * for the markers; the list's own paged loader sends the same search with a moving start cursor.
 * Location fixes overwrite the shared latitude and longitude fields, so later list pages and the
 * locate button use the newest values, and two busy flags keep each loader to one request at a
 * time.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.adapter.SearchResultAdapter;
import com.brametec.useek.bean.UKMyselfInfo;
import com.brametec.useek.bean.UKTaskInfo;
import com.brametec.useek.bean.UKTaskListInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.HttpJsonResponse;
import com.brametec.useek.api.JsonParser;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.LoadingDialog;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;

import org.apache.http.Header;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 附近的悬赏
 */
public class NearbyTaskActivity extends UKBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, Runnable {

    /**
     * Only used to judge whether more pages may follow; the requests send the literal "20", so
     * both must change together.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Invisible marker created once with the map and moved to the user's coordinate each time the
     * pin is placed.
     */
    private Marker hiddenMarker;
    private String address;// 地址信息
    private GeocodeSearch geocodeSearch;
    private MapView mapView;
    private LatLng cameraTarget;
    private AMap aMap;
    private TextView noticeText, extraText;
    private LinearLayout emptyLayout, contentLayout;
    private TextView subtitleText;
    private TextView titleLabel;
    private final String logTag = "@@@";
    private TextView headerText;
    private ListView listView;
    private int lastVisiblePosition;
    /**
     * Handed to the adapter at construction; the no-data checks and item clicks read this list
     * directly rather than asking the adapter.
     */
    List<UKTaskInfo> taskList = new ArrayList<UKTaskInfo>();
    private List<Marker> markerList = new ArrayList<Marker>(); // 图标列表
    /**
     * Paging cursor sent as "start": reset to "0" on pull-down and replaced by the response's rank
     * after each successful page.
     */
    String lastId = "0";
    /**
     * Sent as "rank" on every list request; nothing in this class changes it from "0".
     */
    String rank = "0";
    /**
     * True for a pull-down (replace the list) and false for pull-up or scroll-to-end (append); the
     * response callback reads it when the reply arrives, so it reflects the latest trigger at that
     * moment.
     */
    boolean reloadFlag = false;
    /**
     * Shared by both loaders, so whichever response arrives last overwrites it, and the list
     * loader's finally block reads whatever it holds.
     */
    UKTaskListInfo taskListInfo = null;
    PullToRefreshListView refreshListView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    SearchResultAdapter taskAdapter;
    private UKMyselfInfo myselfInfo;
    private ImageView headImage;

    LinearLayout homePromptLayout;
    TextView commPromptText;
    RelativeLayout mapLayout;
    private TextView refreshText;

    /**
     * Start at 0.0; initViews copies the stored location into them and every successful fix
     * overwrites them.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    /**
     * When the list is hidden, the button shows it, hides the map and sets isActive to false;
     * otherwise it does the reverse, swapping the button icon and prompt text each time.
     */
    public void initTopBar() {
        final TitleBar titleBar = new TitleBar(NearbyTaskActivity.this);
        titleBar.titleText.setText(getString(R.string.nearby_task));
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightButton.setBackgroundResource(R.drawable.topbar_list);
        titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {
                    homePromptLayout = (LinearLayout) findViewById(R.id.home_prompt_ly);
                    commPromptText = (TextView) findViewById(R.id.comm_prompt_tv);
                    // Relies on refreshListView and mapLayout, which initViews assigns after this
                    // listener has been installed.
                    if (refreshListView.getVisibility() == View.GONE) {

                        commPromptText.setText("查看附近的地图");
                        titleBar.rightButton.setBackgroundResource(R.drawable.v_home_on);
                        refreshListView.setVisibility(View.VISIBLE);
                        mapLayout.setVisibility(View.GONE);
                        isActive = false;
                    } else {
                        titleBar.rightButton.setBackgroundResource(R.drawable.topbar_list);
                        refreshListView.setVisibility(View.GONE);
                        mapLayout.setVisibility(View.VISIBLE);
                        commPromptText.setText("查看附近的列表");
                        isActive = true;
                    }
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_task);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before initViews reaches initMap and
        // calls getMap.
        mapView.onCreate(savedInstanceState);
        contentLayout = (LinearLayout) findViewById(R.id.ly_content);
        initTopBar();
        initViews();
    }

    private ImageView myLocationButton;

    private void initViews() {
        mapLayout = (RelativeLayout) findViewById(R.id.map_ly);
        myLocationButton = (ImageView) findViewById(R.id.img_my_location);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        myLocationButton.setOnClickListener(this);
        refreshText.setOnClickListener(this);

        // Without a stored location the screen carries on at 0.0/0.0; with a stored location of
        // exactly (0, 0) it shows an error and closes instead.
        if (ApiUrls.mLocationInfo == null) {
            ToastUtils.showShortText(this, "请开启定位服务！");
        } else {
            latitude = ApiUrls.mLocationInfo.latitude;
            longitude = ApiUrls.mLocationInfo.longitude;
            if (latitude == 0.0 && longitude == 0.0) {
                ToastUtils.showShortText(this, "数据错误,请稍后重试");
                finish();
                return;
            }
        }

        // Runs before the list is built, so the marker request and reverse geocode start ahead of
        // the first list page.
        initMap();

        refreshListView = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);

        mapLayout.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.GONE);
        homePromptLayout = (LinearLayout) findViewById(R.id.home_prompt_ly);
        commPromptText = (TextView) findViewById(R.id.comm_prompt_tv);

        refreshListView.setPullLoadEnabled(true);
        listView = refreshListView.getRefreshableView();
        // Starts a pull-down refresh programmatically after a 500 ms delay, which reaches
        // onPullDownToRefresh below and loads the first page.
        refreshListView.doPullRefreshing(true, 500L);
        updateRefreshTime(refreshListView);
        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        listView.setSelector(R.color.android_transparent);
        taskAdapter = new SearchResultAdapter(this, taskList);
        listView.setAdapter(taskAdapter);
        taskAdapter.notifyDataSetChanged();

        listView.setOnItemClickListener(itemClickListener);
        // Replaces the listener set above; PauseOnScrollListener pauses image loading while
        // scrolling or flinging and forwards scroll events to this activity, so onScroll and
        // onScrollStateChanged still run.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.imageLoader, true, true, this));
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets the cursor and marks a reload so the response replaces the list instead
                // of appending to it.
                lastId = "0";
                reloadFlag = true;
                loadTasks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the cursor so the next page is appended.
                reloadFlag = false;
                loadTasks();
            }
        });
    }

    boolean isLoadingTasks = false;

    /**
     * Posts one page request at the current latitude/longitude; while an earlier request is
     * pending the call does nothing, so a pull or scroll-to-end during a load is dropped.
     */
    final void loadTasks() {
        LogUtils.debug(logTag, "loadFromService:isLoading = " + isLoadingNearby);

        if (!isLoadingTasks) {
            isLoadingTasks = true;
            LogUtils.debug(logTag, "lastid = " + lastId);
            RequestParams urlParams = ApiUrls.geturlParamsList(this);
            urlParams.put("latitude", latitude + "");
            urlParams.put("longitude", longitude + "");
            urlParams.put("start", lastId + "");
            urlParams.put("limit", "20");
            urlParams.put("sort", "lbs");
            urlParams.put("rank", rank);
            // The helper's return value replaces urlParams, so the posted parameters are whatever
            // it hands back.
            urlParams = ApiUrls.getSorturlParams(urlParams);

            JsonHttpClient.postJsonInfo(NearbyTaskActivity.this, ApiUrls.getSearchTagUrl(), urlParams, new HttpJsonResponse(NearbyTaskActivity.this) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                    try {
                        // The body's own "code" field decides success, separately from the HTTP
                        // status.
                        if (result.getInt("code") == 200) {

                            taskListInfo = JsonParser.parse(UKTaskListInfo.class, result.toString());

                            if (reloadFlag) {
                                // The next cursor is the response's rank: a reply with rank 40
                                // makes the next pull-up send start=40.
                                lastId = taskListInfo.rank + "";
                                if (taskListInfo.tasks != null && taskListInfo.tasks.size() > 0) {
                                    taskAdapter.clearItems();
                                    taskAdapter.addItems(taskListInfo.tasks);
                                    taskAdapter.notifyDataSetChanged();
                                    listView.setSelection(0);
                                } else {
                                    // No-data is set only when taskList is empty, so a reload that
                                    // returns nothing leaves the old items on screen.
                                    refreshListView.setNoData(taskList.size() > 0 ? false : true);
                                }
                            } else {
                                lastId = taskListInfo.rank + "";
                                if (taskListInfo.tasks != null && taskListInfo.tasks.size() > 0) {
                                    taskAdapter.addItems(taskListInfo.tasks);
                                    taskAdapter.notifyDataSetChanged();
                                } else {
                                    refreshListView.setNoData(taskList.size() > 0 ? false : true);
                                }
                            }
                        } else {
                            // A non-200 code shows the server's message and leaves lastId
                            // unchanged.
                            ToastUtils.showShortText(NearbyTaskActivity.this, "" + result.get("message"));
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; the finally block still ends the refresh
                        // and clears the busy flag, with taskListInfo still holding the previous
                        // response from either loader.
                        e.printStackTrace();
                        LogUtils.debug(logTag, e.toString());
                    } finally {
                        // The hasMoreData flag is true when the last page came back full.
                        finishRefresh(refreshListView, taskListInfo != null && taskListInfo.tasks != null && taskListInfo.tasks.size() >= PAGE_SIZE);
                        isLoadingTasks = false;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    // Failure ends both pull indicators and clears the no-data state without
                    // touching the cursor, so the next pull retries the same page.
                    ToastUtils.showShortText(NearbyTaskActivity.this, "没有更多了");
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.setNoData(false);
                    isLoadingTasks = false;
                }
            });
        }
    }

    /**
     * Used only to time marker work in the debug logs.
     */
    long lastTimestamp = 0L;
    boolean isLoadingNearby = false;
    float offsetX = 0.0f;
    float offsetY = 0.0f;

    /**
     * Fetches the first twenty tasks (start 0, no rank) around a point for the map markers. It is
     * skipped while a marker request is pending or when either coordinate is negative: (-33.8,
     * 151.2) sends nothing, while (0, 0) is sent.
     */
    private void loadTasksAt(double latitude, double longitude) {
        if (!isLoadingNearby && !(latitude < 0) && !(longitude < 0)) {
            isLoadingNearby = true;
            RequestParams urlParams = ApiUrls.geturlParamsList(this);
            urlParams.put("latitude", latitude + "");
            urlParams.put("longitude", longitude + "");
            urlParams.put("start", "0");
            urlParams.put("limit", "20");
            urlParams.put("sort", "lbs");
            urlParams = ApiUrls.getSorturlParams(urlParams);

            JsonHttpClient.postJsonInfo(NearbyTaskActivity.this, ApiUrls.getSearchTagUrl(), urlParams, new HttpJsonResponse(NearbyTaskActivity.this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                    try {
                        if (result.getInt("code") == 200) {
                            // Overwrites the same field the list loader reads, so a marker reply
                            // arriving between a list request and its response changes what that
                            // response's finally block sees.
                            taskListInfo = JsonParser.parse(UKTaskListInfo.class, result.toString());
                            // Markers are redrawn unless a pull-down reload of the list is still
                            // in flight.
                            if (!reloadFlag || !isLoadingTasks) {
                                if (taskListInfo.tasks != null && taskListInfo.tasks.size() > 0) {
                                    // The content layout is revealed and markers replaced only
                                    // when tasks come back; an empty reply leaves the existing
                                    // markers.
                                    contentLayout.setVisibility(View.VISIBLE);
                                    showTaskMarkers(taskListInfo.tasks);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.debug(logTag, e.toString());
                    } finally {
                        isLoadingNearby = false;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    // Failure just frees the flag, with no message, so the refresh button can be
                    // tapped again.
                    isLoadingNearby = false;
                }
            });
        }
    }

    /**
     * Called once at setup; the label is not updated on later refreshes by the code shown.
     */
    private void updateRefreshTime(PullToRefreshListView refreshListView) {
        refreshListView.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
    }

    /**
     * Ends both directions because the same loader serves pull-down and pull-up.
     */
    private void finishRefresh(PullToRefreshListView refreshListView, boolean hasMoreData) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMoreData);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // view.getAdapter() counts any header or footer views the list wraps around the data, so
        // this is the last row of that combined count.
        int itemsLastIndex = view.getAdapter().getCount() - 1; // 数据集最后一项的索引
        // 停止滚动且已显示到最后一项时加载下一页
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisiblePosition == itemsLastIndex) {
            reloadFlag = false;

            loadTasks();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the bottom visible row, recorded on every scroll for the idle check above.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_my_location:
                // Needs both coordinates positive and the pin present; the pin exists only after a
                // successful reverse geocode, and places with a negative latitude or longitude are
                // ignored.
                if (latitude > 0 && longitude > 0 && myLocationMarker != null) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                    myLocationMarker.setPosition(new LatLng(latitude, longitude));
                }
                break;
            case R.id.tv_refresh:
                // cameraTarget stays null until the first camera movement finishes, so a tap
                // before then only records the time.
                lastTimestamp = System.currentTimeMillis();
                LogUtils.debug(logTag, "start time = " + lastTimestamp);
                if (cameraTarget != null && myLocationMarker != null) {
                    myLocationMarker.setPosition(cameraTarget);
                }
                if (cameraTarget != null) {
                    // Loads markers around the map centre rather than the user's position, moving
                    // the user pin there too.
                    loadTasksAt(cameraTarget.latitude, cameraTarget.longitude);
                }
                break;
        }
    }

    /**
     * The aMap null check keeps a single hiddenMarker, while the geocoder is recreated on each
     * call.
     */
    private void initMap() {
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
        }

        if (aMap == null) {
            aMap = mapView.getMap();
            hiddenMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        // With a location source set and the location layer enabled, the map calls activate, which
        // starts location updates.
        aMap.setLocationSource(this);// 设置定位监听
        settings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位

        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnInfoWindowClickListener(this);

        // Both the reverse geocode and the marker request use the startup coordinate; later fixes
        // don't re-run them.
        reverseGeocode(new LatLonPoint(latitude, longitude));

        loadTasksAt(latitude, longitude);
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
        // Safe to follow deactivate, since both set locationManager to null and stopLocation skips
        // a null manager.
        stopLocation();
    }

    // ==========================================定位部分===============================================///
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Assigned in initMap and again in activate; stopLocation and deactivate release it and set it
     * to null.
     */
    private LocationManagerProxy locationManager = null;// 定位服务
    /**
     * Set on the first good fix; run() uses its absence to decide whether to stop locating.
     */
    private AMapLocation lastLocation;// 上次定位的位置

    /**
     * Required by the platform listener interface; only the AMapLocation overload below does any
     * work.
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
        // 定位后的回调消息
        if (locationListener != null) {
            // Every fix is forwarded to the map's location layer first, including failed ones.
            locationListener.onLocationChanged(location);// 显示地图上的蓝色定位图标等
        }
        // An error code of 0 marks a successful fix; only then are the zoom and coordinates
        // updated.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            // Animates to zoom 17 over 1000 ms on each good fix.
            aMap.animateCamera(CameraUpdateFactory.zoomTo(17), 1000, null);// 设置地图缩放等级

            lastLocation = location;
            // Changes the coordinates used by later list pages and the locate button, but not
            // markers already drawn.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            String cityCode = "";
            Bundle locBundle = location.getExtras();
            if (locBundle != null) {
                // City code and description are read only for logging; locationDesc stays in its
                // field afterwards.
                cityCode = locBundle.getString("citycode");
                locationDesc = locBundle.getString("desc");
            }
            String result = "定位成功:(" + longitude + "," + latitude + ")" + "\n精    度    :" + location.getAccuracy() + "米" + "\n定位方式:" + location.getProvider() + "\n城市编码:" + cityCode + "\n" + "位置描述:" + locationDesc + "\n省:" + location.getProvince()
                    + "\n市:" + location.getCity() + "\n区(县):" + location.getDistrict() + "\n区域编码:" + location.getAdCode();

            LogUtils.info(logTag, result);
        }
    }

    /**
     * Before any successful fix it shows a toast and stops location updates; after a fix it does
     * nothing.
     */
    @Override
    public void run() {
        if (lastLocation == null) {
            Toast.makeText(this, "12秒内还没有定位成功，停止定位", Toast.LENGTH_SHORT).show();
            stopLocation();// 销毁掉定位
        }

    }

    /**
     * Can be called repeatedly: the manager is released only when present and the field always
     * ends null.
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

        // rCode 0 is treated as success; any other value is only logged.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                LogUtils.info("", "xxx-location:" + result.getRegeocodeAddress().getFormatAddress());
                // The title is the formatted address, a newline, then a "yyyy-MM-dd HH:mm:ss"
                // timestamp.
                address = result.getRegeocodeAddress().getFormatAddress() + "\n " + currentDate() + " " + currentTime();
                // Uses the current latitude/longitude fields, which a fix may have changed since
                // the query was sent, and adds a new pin on each callback.
                showLocationMarker(latitude, longitude, address);
            }

            if (rCode == 0) {
                if (result.getRegeocodeAddress() != null) {
                    // Nearby points of interest are only written to the log.
                    List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                    if (poiItems != null) {
                        for (PoiItem item : poiItems) {
                            String t = "xxx-" + "附近：" + item.getTitle() + " --:" + item.getDistance();
                            LogUtils.info("testuser", t);
                        }
                    }
                }
            }

        } else {
            LogUtils.info("@@@", "11111");
        }

    }

    /**
     * Builds a new formatter per call in the default locale and time zone, giving year-month-day
     * joined by hyphens.
     */
    public String currentDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        return date;
    }

    public String currentTime() {
        // "HH" is the 24-hour clock, so 14:05:00 prints as 14:05:00.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * Null until the first successful reverse geocode; each later one assigns a newly added
     * marker.
     */
    Marker myLocationMarker;
    private String locationDesc = null;// 位置描述

    /**
     * Jumps the camera without animation to zoom 18. Because getInfoWindow returns null for
     * markers without a task object, this pin gets the map's default window showing its title.
     */
    public void showLocationMarker(double latitude, double longitude, String title) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18));
        myLocationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_mypin)).draggable(false));
        LogUtils.debug(logTag, "latitude, longitude = " + latitude + "  " + longitude);
        myLocationMarker.showInfoWindow();

        hiddenMarker.setPosition(new LatLng(latitude, longitude));
        // Keeps the invisible marker at the pin's coordinate.
        hiddenMarker.setVisible(false);
    }

    /**
     * Destroys every previous task marker, then adds one per task with the default pin icon, which
     * its avatar later replaces; an empty list only shows a toast.
     */
    private void showTaskMarkers(List<UKTaskInfo> list) {
        if (list != null && list.size() > 0) {
            // lastTimestamp minus now, so these logged timings are negative elapsed milliseconds.
            LogUtils.debug(logTag, "3===== " + (lastTimestamp - System.currentTimeMillis()));
            lastTimestamp = System.currentTimeMillis();
            if (markerList != null) {
                for (Marker marker : markerList) {
                    marker.destroy();
                }
                markerList.clear();
            }

            LogUtils.debug(logTag, "4===== " + (lastTimestamp - System.currentTimeMillis()));
            lastTimestamp = System.currentTimeMillis();
            for (int i = 0; i < list.size(); i++) {
                Marker marker = aMap
                        .addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(list.get(i).latitude), Double.valueOf(list.get(i).longitude))).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_pin_normal)).title("").draggable(false));
                final String url = list.get(i).user.getAvatar();
                loadAvatar(url, marker);
                marker.hideInfoWindow();
                // Links the marker to its task, which the info window and click handlers check
                // with instanceof.
                marker.setObject(list.get(i));
                markerList.add(marker);
            }
            LogUtils.debug(logTag, "5===== " + (lastTimestamp - System.currentTimeMillis()));
            lastTimestamp = System.currentTimeMillis();
        } else {
            Toast.makeText(this, "没有更多悬赏了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null from both adapter methods leaves the map's default info window.
        return null; // return null use default window
    }

    /**
     * Only task markers get this custom window. Cash wins when above zero: total_cash 12.5 shows ¥
     * with AppUtils.formatTwoDecimals of 12.5, while cash 0 with total_coin 30 shows the coin
     * amount followed by "U".
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (!(marker.getObject() instanceof UKTaskInfo)) {
            return null;
        }
        // A new view is inflated for every task info window shown.
        RelativeLayout infoWindow = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_marker_infowindow, null);
        TextView titleTextView = ((TextView) infoWindow.findViewById(R.id.tv_content));
        TextView contentTextView = (TextView) infoWindow.findViewById(R.id.tv_tag);
        titleTextView.setText(((UKTaskInfo) marker.getObject()).content + "");
        if (((UKTaskInfo) marker.getObject()).total_cash > 0.00d) {
            contentTextView.setText("悬赏" + "\n¥" + AppUtils.formatTwoDecimals(((UKTaskInfo) marker.getObject()).total_cash));
        } else {
            contentTextView.setText("悬赏" + "\n" + AppUtils.formatTwoDecimals(((UKTaskInfo) marker.getObject()).total_coin) + "U");
        }
        return infoWindow;
    }

    /**
     * Wraps the avatar in the marker head layout, falling back to the face2 drawable when the
     * bitmap is null.
     */
    private View createHeadView(Bitmap bitmap) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout headerview = (RelativeLayout) inflater.inflate(R.layout.layout_location_headicon, null);
        ImageView img_head = ((ImageView) headerview.findViewById(R.id.img_hd));
        if (bitmap != null) {
            img_head.setImageBitmap(bitmap);
        } else {
            img_head.setImageResource(R.drawable.face2);
        }
        return headerview;
    }

    /**
     * Built lazily on the first avatar load and shared by every marker after that.
     */
    private DisplayImageOptions imageOptions;// 图片下载配置

    private void loadAvatar(String url, final Marker marker) {
        if (imageOptions == null) {
            // Shows face2 while loading, caches in memory and on disk, and decodes as RGB_565.
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.face2).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
        }

        ImageLoader.getInstance().loadImage(url, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String path, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    // Scales to a square of 35 dp converted with AppUtils.dpToPx, so every avatar
                    // icon has the same size.
                    bitmap = Bitmap.createScaledBitmap(bitmap, AppUtils.dpToPx(NearbyTaskActivity.this, 35), AppUtils.dpToPx(NearbyTaskActivity.this, 35), true);
                }
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(createHeadView(bitmap));
                marker.setIcon(bitmapDescriptor);
                // The info window is enabled only once the avatar icon has been set.
                marker.setInfoWindowEnable(true);
            }

            @Override
            public void onLoadingFailed(String path, View view, FailReason failReason) {
                // Reuses the completion path with a null bitmap, so a failed load still gets the
                // default face icon.
                onLoadingComplete(path, view, null);
            }
        });

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        // Returning false leaves the map's default click handling in place after the toggle.
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Recorded only when movement ends, so the refresh button uses the last settled map
        // centre.
        cameraTarget = cameraPosition.target;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The user pin carries no task object, so clicking its window does nothing.
        if (!(marker.getObject() instanceof UKTaskInfo)) {
            return;
        }
        UKTaskInfo task = (UKTaskInfo) (marker.getObject());
        Intent taskintent = new Intent(NearbyTaskActivity.this, UKUseekDetailActivity.class);
        taskintent.putExtra("task_id", task.id);
        startActivity(taskintent);
    }

    /**
     * 通过经纬度获取地址
     */
    public void reverseGeocode(LatLonPoint latLonPoint) {
        // 第二个参数表示范围多少米，GeocodeSearch.AMAP表示坐标系类型
        RegeocodeQuery mQuery = new RegeocodeQuery(latLonPoint, 4000, GeocodeSearch.AMAP);
        // Asynchronous; the result arrives in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(mQuery);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The map calls this after setMyLocationEnabled; the saved listener receives each fix so
        // the map can draw the location layer.
        locationListener = onLocationChangedListener;
        if (onLocationChangedListener != null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // 参数依次为定位provider、最短时间间隔、距离间隔(米)和定位监听者
            locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 2000, this);
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first stops onLocationChanged forwarding fixes to the map.
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    LoadingDialog loadingDialog2 = null;

    /**
     * True while the map is shown and false while the list is; only the title-bar toggle changes
     * it.
     */
    boolean isActive = true;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts header views so the row maps into taskList: with one header, position 1
            // opens taskList[0].
            UKTaskInfo task = taskList.get(position - listView.getHeaderViewsCount());
            Intent taskintent = new Intent(NearbyTaskActivity.this, UKUseekDetailActivity.class);
            taskintent.putExtra("task_id", task.id);
            startActivity(taskintent);
        }
    };

}
