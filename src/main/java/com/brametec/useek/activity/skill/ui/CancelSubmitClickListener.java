package com.brametec.useek.activity.skill.ui;

import android.view.View;

import com.brametec.useek.util.ToastUtils;

/**
 * 提交原因: only with a reason picked.
 */
class CancelSubmitClickListener implements View.OnClickListener {
	final UKOrderCancelActivity activity;

	CancelSubmitClickListener(UKOrderCancelActivity orderCancelActivity) {
		activity = orderCancelActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedIndex < 0) {
			ToastUtils.showShortText(activity, "请选择原因");
		} else {
			activity.submitCancel();
		}
	}
}
