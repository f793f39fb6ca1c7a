package com.brametec.useek.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brametec.useek.R;
import com.brametec.useek.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the place picker (UKShareLoactionActivity): the POIs of its kind (all, office
 * buildings, housing estates, shops) around the map's centre; a tapped one is the picked place.
 */
public class MapPageFragment extends Fragment implements PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {
	private static final String[] KINDS = { "", "写字楼", "小区", "商家" };
	private List<PoiItem> pois = new ArrayList<PoiItem>();
	private BaseAdapter adapter;

	public static MapPageFragment newInstance(int type) {
		MapPageFragment page = new MapPageFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		page.setArguments(args);
		return page;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new BaseAdapter() {
			public int getCount() {
				return pois.size();
			}

			public Object getItem(int position) {
				return pois.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.uk_maplocation_list_item, null);
				}
				((TextView) AppUtils.findCachedView(convertView, R.id.map_location_tv)).setText(pois.get(position).getTitle());
				((TextView) AppUtils.findCachedView(convertView, R.id.map_address_tv)).setText(pois.get(position).getSnippet());
				return convertView;
			}
		};
		list.setAdapter(adapter);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(this);
		reset();
		return list;
	}

	/** Searches this tab's POIs around the map's centre (before the map has moved: my location). */
	public void reset() {
		UKShareLoactionActivity activity = (UKShareLoactionActivity) getActivity();
		if (adapter == null || activity == null) {
			return;
		}
		boolean moved = activity.cameraLat != 0;
		PoiSearch.Query query = new PoiSearch.Query("", KINDS[getArguments().getInt("type")]);
		PoiSearch search = new PoiSearch(activity, query);
		search.setBound(new PoiSearch.SearchBound(new LatLonPoint(moved ? activity.cameraLat : UKShareLoactionActivity.latitude,
				moved ? activity.cameraLng : UKShareLoactionActivity.longitude), 4000));
		search.setOnPoiSearchListener(this);
		search.searchPOIAsyn();
	}

	/** A tab out of sight drops its POIs; it searches again when shown. */
	public void pause() {
		if (adapter != null) {
			pois.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		pois.clear();
		if (rCode == 0 && result != null) {
			pois.addAll(result.getPois());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((UKShareLoactionActivity) getActivity()).selectedPoi = pois.get(position);
	}
}
