package com.brametec.useek.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.bean.UKCityInfo;

/**
 * A tapped city is looked up on the map; its place is the screen's answer.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	final UKMapCityActivity activity;

	CityItemClickListener(UKMapCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof UKCityInfo) {
			activity.searchLocation(((UKCityInfo) item).cityName);
		}
	}
}
