package com.brametec.useek.activity.skill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.activity.UKPicViewActivity;

/**
 * A tap shows the refund's photos large, from that one.
 */
class RefundPhotoItemClickListener implements AdapterView.OnItemClickListener {
	final UKOrderCheckRefundActivity activity;

	RefundPhotoItemClickListener(UKOrderCheckRefundActivity orderCheckRefundActivity) {
		activity = orderCheckRefundActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, UKPicViewActivity.class);
		intent.putExtra("picarray", activity.photos);
		intent.putExtra("index", position);
		activity.startActivity(intent);
	}
}
