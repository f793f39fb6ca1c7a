/*
 * Lists points of interest within 1000 metres of the location stored on AppComponents.app, fetched
 * page by page through the AMap POI search. searchPois starts at page 0, and onPoiSearched appends
 * each matching page to poiItems, which the adapter shares. loadNextPage requests the following
 * page until the result's page count is reached. Tapping the not-show view ends the screen with
 * result code 3 and a notshowmap extra set to true.
 */
package com.brametec.useek.activity.map.ui;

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
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.common.AppComponents;
import com.brametec.useek.util.TimeUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.util.ViewHelper;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class UKMapDetailLocationActivity extends UKBaseActivity implements
		View.OnClickListener, PoiSearch.OnPoiSearchListener {

	PullToRefreshScrollView refreshView;
	private ListView listView;
	private TextView emptyView;  // 不显示地址按钮
	private PoiSearch poiSearch;
	/**
	 * The last accepted page; loadNextPage needs it for the page count and does nothing until the
	 * first page has arrived.
	 */
	private PoiResult lastPoiResult;
	private PoiSearch.Query poiQuery;
	private PoiAdapter poiAdapter;
	/**
	 * Shared with PoiAdapter by reference; the shown code only ever appends to it and never clears
	 * it.
	 */
	List<PoiItem> poiItems = new ArrayList<PoiItem>();
	private Double latitude = 0.0;
	private Double longitude = 0.0;
	private int pageIndex = 0; // 起始分页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_maplocation_list);
		initViews();
	}

	private void initViews() {
		if (AppComponents.app.mLocationInfo != null) {
			latitude = AppComponents.app.mLocationInfo.latitude;
			longitude = AppComponents.app.mLocationInfo.longitude;
		}

		// Only latitude is tested. With no stored location it stays 0.0, so a toast is shown and
		// no search starts.
		if (latitude != 0) {
			// The search is asynchronous, and its callback uses refreshView and poiAdapter, which
			// are assigned further down in this method.
			searchPois();
		} else {
			ToastUtils.show(UKMapDetailLocationActivity.this, "正在定位请稍等...");
		}
		TitleBar titleBar = new TitleBar(UKMapDetailLocationActivity.this);
		titleBar.titleView.setText("附近位置");
		refreshView = (PullToRefreshScrollView) findViewById(R.id.map_pulltorefresh);
		emptyView = (TextView) findViewById(R.id.map_notshow_tv);
		listView = (ListView) findViewById(R.id.listview);
		refreshView.setPullLoadEnabled(true);
		poiAdapter = new PoiAdapter(UKMapDetailLocationActivity.this, poiItems);
		listView.setAdapter(poiAdapter);
		// 不显示地址
		emptyView.setOnClickListener(this);

		refreshView.setOnRefreshListener(new RefreshListener(this));

		listView.setOnItemClickListener(new PoiItemClickListener(this));
	}

	private void setRefreshTime(PullToRefreshScrollView refreshView) {
		String label = TimeUtils.getNow();
		// 显示最后更新的时间
		refreshView.setLastUpdatedLabel(label);
	}

	private void finishRefresh(PullToRefreshScrollView refreshView,
							   boolean hasMoreData) {
		// Both the pull-down and the pull-up states are ended, whichever gesture started this
		// load.
		refreshView.onRefreshComplete();
		refreshView.onLoadComplete();
		refreshView.setHasMoreData(hasMoreData);
	}

	/**
	 * 搜索附近位置
	 */
	protected void searchPois() {
		showLoading();
		// Resets to page 0 but does not clear poiItems, so a repeated search appends its rows
		// after the existing ones.
		pageIndex = 0;
		// An empty keyword with a fixed list of category codes separated by |, and 20 results per
		// page.
		poiQuery = new PoiSearch.Query("",
				"120000|010700|010901|050000|060100|060101|060103|060400|070100|070300|070800|071700|080000|090300|090400|150000");
		poiQuery.setPageSize(20);
		poiQuery.setPageNum(pageIndex);
		poiSearch = new PoiSearch(UKMapDetailLocationActivity.this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		LatLonPoint llp = new LatLonPoint(latitude, longitude);
		poiSearch.setBound(new PoiSearch.SearchBound(llp, 1000, true));// 设置搜索区域为以llp点为圆心，其周围1000米范围
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results for any other query are dropped; loadNextPage keeps poiQuery and changes
				// only its page number.
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					lastPoiResult = result;
					List<PoiItem> poiItems1 = lastPoiResult.getPois(); // 取得当前页的poiitem数据，页数从数字0开始
					if (poiItems1 != null && poiItems1.size() > 0) {
						poiItems.addAll(poiItems1);
						poiAdapter.notifyDataSetChanged();
						// A non-empty page keeps loading enabled; an empty one turns it off and
						// shows a no-result toast.
						finishRefresh(refreshView, true);

					} else {
						if (poiItems1 != null) poiItems.addAll(poiItems1);
						poiAdapter.notifyDataSetChanged();
						finishRefresh(refreshView, false);
						ToastUtils.showLong( UKMapDetailLocationActivity.this, R.string.no_result);
					}
					setRefreshTime(refreshView);

				}
			} else {
				ToastUtils.showLong(UKMapDetailLocationActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showLong(UKMapDetailLocationActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showLong(UKMapDetailLocationActivity.this, R.string.error_key);
		} else {
			ToastUtils.show(UKMapDetailLocationActivity.this,
					getString(R.string.error_other) + rCode);
		}
		// After any error the refresh ends with hasMoreData true, so the user can pull again; the
		// loading indicator is hidden in every case.
		if (rCode != 0) finishRefresh(refreshView, true);
		hideLoading();
	}

	public void loadNextPage() {
		if (poiQuery != null && poiSearch != null && lastPoiResult != null) {
			// Example: with a page count of 3, pages 1 and 2 are fetched from pageIndex 0 and 1.
			// At pageIndex 2, 3 - 1 > 2 is false, so a toast is shown instead.
			if (lastPoiResult.getPageCount() - 1 > pageIndex) {
				pageIndex++;
				poiQuery.setPageNum(pageIndex);// 设置查后一页
				poiSearch.searchPOIAsyn();
			} else {
				ToastUtils.showLong(
						UKMapDetailLocationActivity.this, R.string.no_result);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.map_notshow_tv:
				Intent intent = new Intent();
				intent.putExtra("notshowmap", true);
				setResult(3, intent);
				finish();
				break;

			default:
				break;
		}
	}

	class PoiAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<PoiItem> items;

		/**
		 * Stores the list passed in, so rows appended to poiItems appear after
		 * notifyDataSetChanged.
		 */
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = inflater.inflate(
						R.layout.uk_maplocation_list_item, null);
			}
			//位置标题,地址描述
			TextView locationText = (TextView) ViewHelper.getView(convertView,
					R.id.map_location_tv);
			TextView addressText = (TextView) ViewHelper.getView(convertView,
					R.id.map_address_tv);
			PoiItem info = items.get(position);
			// A null item leaves whatever text the recycled row held.
			if (info != null) {
				locationText.setText(info.getTitle());
				addressText.setText(info.getSnippet());
			}
			return convertView;
		}

	}

}
