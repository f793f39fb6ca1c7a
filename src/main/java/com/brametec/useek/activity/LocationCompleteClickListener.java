package com.brametec.useek.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brametec.useek.bean.UKLocationInfo;
import com.brametec.useek.util.ToastUtils;

/**
 * "完成": the picked POI is the screen's answer (extra "locationinfo").
 */
class LocationCompleteClickListener implements View.OnClickListener {
	final UKShareLoactionActivity activity;

	LocationCompleteClickListener(UKShareLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedPoi == null) {
			ToastUtils.showShortText(activity, "请选择一个位置");
			return;
		}
		UKLocationInfo info = new UKLocationInfo();
		info.location = activity.selectedPoi.getTitle();
		info.address = activity.selectedPoi.getSnippet();
		info.latitude = activity.selectedPoi.getLatLonPoint().getLatitude();
		info.longitude = activity.selectedPoi.getLatLonPoint().getLongitude();
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("locationinfo", info));
		activity.finish();
	}
}
