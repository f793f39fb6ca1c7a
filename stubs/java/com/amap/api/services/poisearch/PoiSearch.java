// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch: POI search by
// keyword, within the bound's radius (nearest first) or else among all POIs, over the
// stand-in POI data (core.PoiData), one page at a time (pages from 0). The result, holding the
// same Query object, is posted to the main thread with code 0 (success in this SDK generation).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		final String keyword;
		int pageSize = 20;
		int pageNum;

		public Query(String keyword, String category) {
			this.keyword = keyword;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}

		public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
			this(center, radius);
		}
	}

	private final Handler handler;
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.handler = new Handler(context.getMainLooper());
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		List<PoiItem> all = bound == null ? PoiData.search(query.keyword, null, 0)
				: PoiData.search(query.keyword, bound.center, bound.radius);
		int from = Math.min(query.pageNum * query.pageSize, all.size());
		final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(all.subList(from, Math.min(from + query.pageSize, all.size()))),
				(all.size() + query.pageSize - 1) / query.pageSize);
		final OnPoiSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onPoiSearched(result, 0);
			}
		});
	}
}
