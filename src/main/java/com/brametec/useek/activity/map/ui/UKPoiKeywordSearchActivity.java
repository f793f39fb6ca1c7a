/*
 * Searches places by keyword around a point passed in the intent, and keeps past keywords in
 * SharedPreferences as one comma-separated string. Pressing search saves the keyword, rebuilds the
 * history list and starts an asynchronous AMap POI search for the first page. onPoiSearched copies
 * that page into poiItems, the list PoiAdapter reads, and refreshes the results. Taps on results,
 * history rows and the clear-history footer go to listener classes that receive the activity.
 * initViews must run before initListView, because the latter uses resultList and historyList,
 * which initViews finds.
 */
package com.brametec.useek.activity.map.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.util.ViewHelper;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题：UKPoiKeywordSearchActivity.java
 * 描述：关键字搜索
 */
public class UKPoiKeywordSearchActivity extends UKBaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    /** 选择后的点的信息 */
    public static PoiItem selectedPoi = null;

    /**
     * Entries from the last loadHistory, newest first; null until something has been stored.
     */
    String[] historyItems;
    EditText searchInput;
    Button cleanButton;
    TextView searchButton;
    TextView closeButton;
    ListView historyList;
    PullToRefreshListView resultList;
    private ListView listView;
    RelativeLayout emptyLayout;
    private PoiAdapter adapter;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult;
    /**
     * History lives under this preferences file and key as one string such as "park,cafe,", with a
     * trailing comma.
     */
    String historyPrefsName = "map_search_history";
    String historyKey = "map_history";
    /**
     * The same list object PoiAdapter holds; it is changed in place and never reassigned, so the
     * adapter keeps seeing it.
     */
    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    int pageNum = 0;
    private boolean loading = false;
    private boolean fromComment = false;
    private int pageIndex = 0;
    /**
     * Centre of the search circle, taken from intent extras; a missing extra leaves 0.0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String city = null;
    /**
     * Keyword taken by the search button; startSearch reads it.
     */
    String keyword = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_friend_seach);
        initViews();
        initListView();
    }


    // 按关键字搜索附近的POI
    protected void startSearch() {
        showLoading();
        // Resetting to 0 makes each new keyword start on the first page.
        pageIndex = 0;
        query = new PoiSearch.Query(keyword, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageIndex);// 设置查第一页

        // Each search builds a new PoiSearch and replaces the query field, which onPoiSearched
        // compares against to drop older results.
        poiSearch = new PoiSearch(this, query);
        // Limits results to a circle of 50000 m (50 km) around the intent coordinates.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 50000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    private void initListView() {

        resultList.setPullLoadEnabled(false);
        resultList.setPullRefreshEnabled(false);
        // The adapter goes on the inner ListView that PullToRefreshListView wraps, and both pull
        // gestures are off.
        listView = (ListView) resultList.getRefreshableView();
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);
        adapter = new PoiAdapter(this, poiItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        historyList.setVisibility(View.VISIBLE);

        loadHistory(historyKey);

        pageNum = 0;
        loading = true;

        // Defaults to false when the extra is missing.
        fromComment = getIntent().getBooleanExtra("isFromComment", false);
    }


    private void saveHistory(String key, String newItem) {
        SharedPreferences sharedPreferences = getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE);

        // Reads under key but writes under historyKey; the only caller passes historyKey, so both
        // name the same entry.
        String historyValue = sharedPreferences.getString(key, "");
        // A leading comma makes every entry read as ",item,", so contains matches only whole
        // entries. For example, stored "park,cafe," becomes ",park,cafe,", which holds ",cafe,",
        // so "cafe" is not added again, while "caf" is stored as "caf,park,cafe,". A repeated
        // keyword keeps its old position.
        if (!("," + historyValue).contains("," + newItem + ",")) {
            StringBuilder sb = new StringBuilder(historyValue);
            sb.insert(0, newItem + ",");
            // commit writes synchronously, so loadHistory just below reads the new value.
            sharedPreferences.edit().putString(historyKey, sb.toString()).commit();
        }

        loadHistory(historyKey);
    }


    private void initViews() {
        // The longitude extra is read under the key "longtude".
        city = getIntent().getStringExtra("city");
        latitude = getIntent().getDoubleExtra("latitude", 0d);
        longitude = getIntent().getDoubleExtra("longtude", 0d);

        searchInput = (EditText) findViewById(R.id.friend_seach_input);
        cleanButton = (Button) findViewById(R.id.firend_searchClean_btn);
        searchButton = (TextView) findViewById(R.id.friend_search_tv);
        closeButton = (TextView) findViewById(R.id.friend_searchClose_tv);
        historyList = (ListView) findViewById(R.id.history_list);

        emptyLayout = (RelativeLayout) findViewById(R.id.friend_search_not_ly);
        resultList = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);
        resultList.setPullLoadEnabled(false);

        searchButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        searchInput.setHint("搜索地点");
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.firend_searchClean_btn: // 清理

                searchInput.setText("");
                poiItems.clear();
                adapter.notifyDataSetChanged();
                break;

            case R.id.friend_search_tv: // 搜索
                keyword = searchInput.getText().toString();
                // An empty keyword shows a toast and is neither saved nor searched.
                if (!TextUtils.isEmpty(keyword)) {
                    saveHistory(historyKey, keyword);
                    startSearch();
                } else {
                    ToastUtils.showToast(this, "请输入要搜索的内容");
                }

                break;

            // 关闭
            case R.id.friend_searchClose_tv:
                finish();
                break;

            default:
                break;
        }
    }


    ArrayAdapter<String> historyAdapter = null;


    /**
     * Always reads historyKey, whatever key is passed, and builds a new adapter on each call.
     */
    final void loadHistory(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE);
        String historyValue = sharedPreferences.getString(historyKey, null);
        if (historyValue != null)
            historyItems = historyValue.split(",");

        if (historyItems != null) {
            historyAdapter = new ArrayAdapter<String>(this, R.layout.uk_search_history_item, historyItems);
            // footerAdded keeps the clear footer to a single row, and in this call it is added
            // before setAdapter.
            if (historyItems.length > 0 && !footerAdded) {
                footerAdded = true;
                historyList.addFooterView(createClearFooter());
            }

            historyList.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();

        }

        if (historyAdapter != null)
            historyAdapter.notifyDataSetChanged();

        // A new listener replaces the old one on every reload.
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));

    }


    /**
     * Set once the clear footer is attached, so later reloads do not add a second one.
     */
    private boolean footerAdded = false;


    private View createClearFooter() {
        View layout = LayoutInflater.from(this).inflate(R.layout.uk_search_history_item, null);
        TextView cleaner = (TextView) layout.findViewById(R.id.list_item1);
        cleaner.setText("清除历史记录");
        // The history row layout is reused as a footer, resized to full width and 40 dp tall, with
        // list LayoutParams.
        cleaner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dip2px(this, 40)));
        cleaner.setGravity(Gravity.CENTER);
        cleaner.setTextColor(getResources().getColor(R.color.public_graytxt_color));
        cleaner.setBackgroundColor(getResources().getColor(R.color.public_graybg_color));
        cleaner.setOnClickListener(new ClearHistoryClickListener(this));
        return layout;
    }


    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The loading indicator is hidden for every result, errors included.
        hideLoading();
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result whose query differs from the current one belongs to an earlier search
                // and is dropped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    ArrayList<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null) {
                        // Replaces the list instead of appending, so only the page just returned
                        // is shown.
                        this.poiItems.clear();
                        this.poiItems.addAll(poiItems);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

        }
    }


    /**
     * POI AdapterView的点击监听
     */
    AdapterView.OnItemClickListener itemClickListener = new PoiItemClickListener(this);


    /**
     * POI数据的适配器
     */
    class PoiAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * The activity's poiItems list, shared rather than copied.
         */
        private List<PoiItem> items;

        public PoiAdapter(Context context, List<PoiItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();

        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so a null item leaves that row's previous texts
            // in place.
            convertView = convertView == null ? inflater.inflate(R.layout.uk_maplocation_list_item, null) : convertView;
            TextView location = (TextView) ViewHelper.findView(convertView, R.id.map_location_tv);
            TextView address = (TextView) ViewHelper.findView(convertView, R.id.map_address_tv);
            PoiItem item = items.get(position);

            if (item != null) {
                location.setText(item.getTitle());
                address.setText(item.getSnippet());
            }
            return convertView;
        }
    }
}
