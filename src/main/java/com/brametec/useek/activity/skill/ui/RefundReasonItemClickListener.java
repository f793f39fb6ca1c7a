package com.brametec.useek.activity.skill.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap picks that refund reason (one at a time).
 */
class RefundReasonItemClickListener implements AdapterView.OnItemClickListener {
	final UKOrderEditRefundActivity activity;
	final UKOrderEditRefundActivity.ReasonAdapter adapter;

	RefundReasonItemClickListener(UKOrderEditRefundActivity orderEditRefundActivity,
			UKOrderEditRefundActivity.ReasonAdapter reasonAdapter) {
		activity = orderEditRefundActivity;
		adapter = reasonAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedReason = position;
		adapter.notifyDataSetChanged();
	}
}
