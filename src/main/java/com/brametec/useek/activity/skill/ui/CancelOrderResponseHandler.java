package com.brametec.useek.activity.skill.ui;

import com.brametec.useek.api.JsonHttpClient;

/**
 * 取消/拒绝订单: done, the screen closes and the order's detail loads it again.
 */
class CancelOrderResponseHandler implements JsonHttpClient.ResponseCallback {
	final UKOrderCancelActivity activity;

	CancelOrderResponseHandler(UKOrderCancelActivity orderCancelActivity) {
		activity = orderCancelActivity;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		activity.hideLoading();
		if (JsonHttpClient.checkResponse(activity, content.toString())) {
			activity.finish();
		}
	}

	@Override
	public void onFailure(Throwable e, Object content) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
