package com.brametec.useek.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** POI search as the map screens call it: keyword, city, a bound around a point, page 0. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {
	@Test
	public void findsTheKeywordWithinTheRadiusNearestFirst() {
		Context context = RuntimeEnvironment.getApplication();
		final PoiSearch.Query query = new PoiSearch.Query("公园", "", "深圳市");
		query.setPageSize(30);
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(context, query);
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(22.543099, 114.057868), 5000));
		final List<String> titles = new ArrayList<String>();
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			public void onPoiSearched(PoiResult result, int rCode) {
				assertEquals(0, rCode);
				assertEquals(query, result.getQuery());
				for (PoiItem item : result.getPois()) {
					titles.add(item.getTitle() + " " + item.getDistance());
				}
			}

			public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
			}
		});
		poiSearch.searchPOIAsyn();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[购物公园 885, 莲花山公园 1137, 荔枝公园 4490]", titles.toString());
	}
}
