package com.brametec.useek.activity.skill.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap picks that reason (one at a time).
 */
class CancelReasonItemClickListener implements AdapterView.OnItemClickListener {
	final UKOrderCancelActivity activity;

	CancelReasonItemClickListener(UKOrderCancelActivity orderCancelActivity) {
		activity = orderCancelActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.reasonAdapter.notifyDataSetChanged();
	}
}
