package com.brametec.useek.group.activity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brametec.useek.api.JsonHttpClient;

/**
 * The four conditions for making a circle, each 0 or 1, as the data array.
 */
class CheckCallback implements JsonHttpClient.ResponseCallback {
	final UKCreatedGroupVerifyActivity activity;

	CheckCallback(UKCreatedGroupVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object response) {
		activity.hideLoading();
		if (JsonHttpClient.checkResponse(activity, response.toString())) {
			JSONArray flags = ((JSONObject) response).optJSONArray("data");
			activity.checkResults = new int[flags.length()];
			for (int i = 0; i < flags.length(); i++) {
				activity.checkResults[i] = flags.optInt(i);
			}
			activity.updateFlags();
		}
	}

	@Override
	public void onFailure(Throwable e, Object response) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
