package com.brametec.useek.group.activity;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

/**
 * The circle is changed: a new description (extraText) becomes the one returned to the caller.
 */
class GroupUpdateCallback implements JsonHttpClient.ResponseCallback {
	final UKGroupManageActivity activity;

	GroupUpdateCallback(UKGroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		if (JsonHttpClient.checkResponse(activity, response.toString())) {
			if (activity.extraText != null) {
				activity.desc = activity.extraText;
				activity.groupInfo.desc = activity.extraText;
			}
			ToastUtils.showShortText(activity, "修改成功");
		}
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		JsonHttpClient.checkFailureResponse(activity);
	}
}
