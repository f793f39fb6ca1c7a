package com.brametec.useek.group.activity;

import android.content.Intent;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

/**
 * The circle's password is saved: it goes back to the manage screen under "pwd".
 */
class UpdatePwdResponseHandler implements JsonHttpClient.ResponseCallback {
	final UKGroupUpPwdActivity activity;

	UpdatePwdResponseHandler(UKGroupUpPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		activity.hideLoading();
		if (JsonHttpClient.checkResponse(activity, response.toString())) {
			ToastUtils.showShortText(activity, "密码已修改");
			activity.setResult(UKGroupUpPwdActivity.RESULT_OK, new Intent().putExtra("pwd", activity.password));
			activity.finish();
		}
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
