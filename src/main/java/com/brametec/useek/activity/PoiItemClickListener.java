/*
 * Returns the tapped point of interest to the caller. The item at the clicked position in poiItems
 * is copied into a LocationInfo and returned under the "locationinfo" extra with result code 3.
 * The activity then finishes.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.brametec.useek.model.LocationInfo;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final UKMapDetailLocationActivity activity;

    PoiItemClickListener(UKMapDetailLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> AdapterView, View view, int position, long childid) {
        PoiItem item = this.activity.poiItems.get(position);
        Intent intent = new Intent();
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.address = item.getSnippet();
        // The location text is the city name, then three spaces, then the title, giving "city
        // title". The snippet is used as the address.
        locationInfo.location = new StringBuilder(String.valueOf(item.getCityName())).append("   ").append(item.getTitle()).toString();
        locationInfo.latitude = item.getLatLonPoint().getLatitude();
        locationInfo.longitude = item.getLatLonPoint().getLongitude();
        intent.putExtra("locationinfo", locationInfo);
        this.activity.setResult(3, intent);
        this.activity.finish();
    }
}
