package com.brametec.useek.activity.skill.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The add cell after the photos opens the camera-or-album choice.
 */
class RefundPhotoGridClickListener implements AdapterView.OnItemClickListener {
	final UKOrderEditRefundActivity activity;

	RefundPhotoGridClickListener(UKOrderEditRefundActivity orderEditRefundActivity) {
		activity = orderEditRefundActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == activity.photoBitmaps.size()) {
			activity.showPhotoChooser();
		}
	}
}
