package com.brametec.useek.group.activity;

import android.content.Intent;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.util.ToastUtils;

/**
 * The circle is made: the finish screen shows it and this screen closes; an error is shown.
 */
class CreateGroupCallback implements JsonHttpClient.ResponseCallback {
	final UKCreatedGroupActivity activity;

	CreateGroupCallback(UKCreatedGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		activity.hideLoading();
		UKGroupInfo group = UKGroupInfo.parseObjJson(response);
		if (group.msgResult.code != JsonHttpClient.API_STATUS_OK) {
			ToastUtils.showShortText(activity, group.msgResult.msg);
			return;
		}
		Intent intent = new Intent(activity, UKCreatedGroupFinishActivity.class);
		intent.putExtra("groupinfo", group);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
