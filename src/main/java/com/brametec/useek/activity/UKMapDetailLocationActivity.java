/*
 * Lists points of interest near the last known location with AMap POI search. When
 * ApiUrls.mLocationInfo gives a latitude, searchPois starts an asynchronous search within 1000 m,
 * 20 items per page, limited to a fixed set of category codes. onPoiSearched appends each matching
 * page to poiItems, the list the adapter holds, and ends the pull-to-refresh state. loadNextPage
 * fetches later pages by reusing the same query and search objects. Tapping the "not show" text
 * returns result code 3 with notshowmap=true and closes the screen.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class UKMapDetailLocationActivity extends UKBaseActivity implements View.OnClickListener,
        PoiSearch.OnPoiSearchListener {
    PullToRefreshScrollView scrollView;
    private ListView listView;
    private PoiItemAdapter adapter;
    private TextView notShowView;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    /**
     * The adapter holds this same list instance, so appending here and calling
     * notifyDataSetChanged updates the rows; pages are appended, not replaced.
     */
    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    /**
     * Zero-based page number, passed straight to setPageNum.
     */
    private int pageIndex = 0;
    /**
     * 0.0 stands for "no location yet", as tested in initViews.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_maplocation_list);
        initViews();
    }

    private void initViews() {
        if (ApiUrls.mLocationInfo != null) {
            latitude = ApiUrls.mLocationInfo.latitude;
            longitude = ApiUrls.mLocationInfo.longitude;
        }
        // Double unboxes for the comparison; a latitude of exactly 0 is treated as no location, so
        // only a toast is shown and no search starts.
        if (latitude != 0) {
            searchPois();
        } else {
            ToastUtils.showLongText(this, "正在定位请稍等...");
        }
        TitleBar bar = new TitleBar(this);
        bar.titleView.setText("附近位置");
        scrollView = (PullToRefreshScrollView) findViewById(R.id.map_pulltorefresh);
        notShowView = (TextView) findViewById(R.id.map_notshow_tv);
        listView = (ListView) findViewById(R.id.listview);
        scrollView.setPullLoadEnabled(true);
        adapter = new PoiItemAdapter(this, poiItems);
        listView.setAdapter(adapter);
        // 暂不显示地图信息
        notShowView.setOnClickListener(this);

        // Refresh gestures go to MapDetailRefreshListener and row taps go to PoiItemClickListener;
        // both are given this activity.
        scrollView.setOnRefreshListener(new MapDetailRefreshListener(this));
        listView.setOnItemClickListener(new PoiItemClickListener(this));
    }

    private void updateLastUpdatedLabel(PullToRefreshScrollView lv) {
        lv.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
    }

    /**
     * Both pull-down and pull-up states are ended, because either may have started the load;
     * hasMoreData controls whether pulling up stays available.
     */
    final void finishRefresh(PullToRefreshScrollView lv, boolean hasMoreData) {
        lv.onPullDownRefreshComplete();
        lv.onPullUpRefreshComplete();
        lv.setHasMoreData(hasMoreData);
    }

    /**
     * 搜索周边
     */
    protected void searchPois() {
        startLoadingDialog();
        // A new search always starts again at page 0.
        pageIndex = 0;
        // keyWord表示搜索字符串，
        // 第二个参数表示POI搜索类型
        String types = "120000|010700|010901|050000|060100|060101|060103|060400";
        types += "|070100|070300|070800|071700|080000|090300|090400|150000";
        // An empty keyword with the type list searches by category only.
        query = new PoiSearch.Query("", types);
        query.setPageSize(20);// 设置每页最多返回多少条poi
        query.setPageNum(pageIndex); // 设置查第几页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        LatLonPoint lp = new LatLonPoint(latitude, longitude);
        // The search bound is a circle of radius 1000 m around the location; the true flag
        // requests results sorted by distance.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    // Poi搜索回调
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        // Result code 0 is treated as success. Codes 27 and 32 map to the network and key error
        // strings, and any other code is shown appended to the generic error text.
        if (resultCode == 0) {// 搜索poi的结果
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results are discarded unless they belong to the current query object.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> list = poiResult.getPois();
                    // A non-empty page keeps pull-up enabled (hasMoreData true); an empty or null
                    // page ends it and shows the no-result toast.
                    if (list != null && list.size() > 0) {
                        // 更新数据
                        poiItems.addAll(list);
                        adapter.notifyDataSetChanged();
                        finishRefresh(scrollView, true);

                    } else {
                        if (list != null) {
                            poiItems.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        finishRefresh(scrollView, false);
                        ToastUtils.showWindowToastShortRes(this, R.string.no_result);
                    }
                    updateLastUpdatedLabel(scrollView);
                }
            } else {
                ToastUtils.showWindowToastShortRes(this, R.string.no_result);
            }
        } else if (resultCode == 27) {
            ToastUtils.showWindowToastShortRes(this, R.string.error_network);
        } else if (resultCode == 32) {
            ToastUtils.showWindowToastShortRes(this, R.string.error_key);
        } else {
            ToastUtils.showWindowToastShort(this, getString(R.string.error_other) + resultCode);
        }
        // On an error code, refreshing ends with hasMoreData true, so the user can pull up to try
        // again.
        if (resultCode != 0) {
            finishRefresh(scrollView, true);
        }
        // The loading dialog is closed for every callback, whatever the outcome.
        stopLoadingDialog();
    }

    // 加载更多数据
    public void loadNextPage() {
        // Nothing happens until a first result has arrived. With 3 pages at pageIndex 1, 3 - 1 > 1
        // fetches page 2; at pageIndex 2, 2 > 2 fails and the no-result toast is shown.
        if (query != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > pageIndex) {
                pageIndex++;
                // The same query object is changed in place, so the equals check in onPoiSearched
                // still matches the next page.
                query.setPageNum(pageIndex);// 设置查后一页
                poiSearch.searchPOIAsyn();
            } else {
                ToastUtils.showWindowToastShortRes(this, R.string.no_result);
            }
        }
    }

    class PoiItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PoiItem> items;

        public PoiItemAdapter(Context context, List<PoiItem> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup root) {
            // Recycled rows are reused; a new row is inflated without a parent.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uk_maplocation_list_item, null);
            }
            TextView locTv = (TextView) BannerNavigator.findCachedView(convertView, R.id.map_location_tv);
            TextView addressTv = (TextView) BannerNavigator.findCachedView(convertView, R.id.map_address_tv);
            PoiItem poiItem = items.get(arg0);
            // A null item leaves a recycled row showing its previous text.
            if (poiItem != null) {
                locTv.setText(poiItem.getTitle());
                addressTv.setText(poiItem.getSnippet());
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_notshow_tv:
                Intent intent = new Intent();
                intent.putExtra("notshowmap", true);
                // Result code 3 with notshowmap=true tells the caller not to show the map.
                setResult(3,intent);
                finish();
                break;

            default:
                break;
        }
    }
}
