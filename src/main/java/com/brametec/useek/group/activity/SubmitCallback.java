package com.brametec.useek.group.activity;

import org.json.JSONObject;

import com.brametec.useek.api.JsonHttpClient;

/**
 * The circle's picture is uploaded: the circle is made with the uploaded file's name.
 */
class SubmitCallback implements JsonHttpClient.ResponseCallback {
	final UKCreatedGroupActivity activity;
	private final String groupName;
	private final String groupDesc;

	SubmitCallback(UKCreatedGroupActivity activity, String groupName, String groupDesc) {
		this.activity = activity;
		this.groupName = groupName;
		this.groupDesc = groupDesc;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		if (!JsonHttpClient.checkResponse(activity, response.toString())) {
			activity.hideLoading();
			return;
		}
		activity.avatarPath = ((JSONObject) response).optJSONObject("data").optString("name");
		activity.createGroup(groupName, groupDesc);
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
