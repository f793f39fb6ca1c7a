package com.brametec.useek.activity.skill.ui;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

/**
 * 申请退款: done, the screen closes and the order's detail loads it again.
 */
class AskRefundResponseHandler implements JsonHttpClient.ResponseCallback {
	final UKOrderEditRefundActivity activity;

	AskRefundResponseHandler(UKOrderEditRefundActivity orderEditRefundActivity) {
		activity = orderEditRefundActivity;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		activity.hideLoading();
		if (JsonHttpClient.checkResponse(activity, content.toString())) {
			ToastUtils.showShortText(activity, "退款申请已提交");
			activity.finish();
		}
	}

	@Override
	public void onFailure(Throwable e, Object content) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
