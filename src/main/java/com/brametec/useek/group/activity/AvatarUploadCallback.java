package com.brametec.useek.group.activity;

import org.json.JSONObject;

import com.brametec.useek.api.JsonHttpClient;

/**
 * The new picture is uploaded: the circle takes it, and its URL goes back to the caller.
 */
class AvatarUploadCallback implements JsonHttpClient.ResponseCallback {
	final UKGroupManageActivity activity;

	AvatarUploadCallback(UKGroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		if (JsonHttpClient.checkResponse(activity, response.toString())) {
			JSONObject data = ((JSONObject) response).optJSONObject("data");
			activity.url = data.optString("url");
			activity.updateGroup(null, data.optString("name"));
		}
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		JsonHttpClient.checkFailureResponse(activity);
	}
}
