package com.brametec.useek.activity;

import android.view.View;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;

/**
 * Loads the POIs of the keyword, 20 a page: a refresh from the first page, pull-up the next; near
 * the place picker's position when it has one.
 */
class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>, PoiSearch.OnPoiSearchListener {
	final UKPoiKeywordSearchActivity activity;

	HistoryRefreshListener(UKPoiKeywordSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.position = 0;
		search();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.position++;
		search();
	}

	private void search() {
		PoiSearch.Query query = new PoiSearch.Query(activity.keyword, "");
		query.setPageSize(20);
		query.setPageNum(activity.position);
		PoiSearch search = new PoiSearch(activity, query);
		if (UKShareLoactionActivity.latitude != 0) {
			search.setBound(new PoiSearch.SearchBound(new LatLonPoint(UKShareLoactionActivity.latitude,
					UKShareLoactionActivity.longitude), 50000));
		}
		search.setOnPoiSearchListener(this);
		search.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (activity.position == 0) {
			activity.poiItems.clear();
		}
		if (rCode == 0 && result != null) {
			activity.poiItems.addAll(result.getPois());
		}
		activity.adapter.notifyDataSetChanged();
		activity.emptyLayout.setVisibility(activity.poiItems.isEmpty() ? View.VISIBLE : View.GONE);
		activity.pullRefreshList.onPullDownRefreshComplete();
		activity.pullRefreshList.onPullUpRefreshComplete();
		activity.pullRefreshList.setHasMoreData(result != null && activity.position + 1 < result.getPageCount());
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}
}
