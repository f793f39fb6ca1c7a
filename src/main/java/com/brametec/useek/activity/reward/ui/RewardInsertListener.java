package com.brametec.useek.activity.reward.ui;

import android.content.Intent;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

import org.json.JSONObject;

/**
 * The answer to publishing a tip request: on success the finish screen (to share it) opens with
 * the new request's id, text and first photo.
 */
class RewardInsertListener implements JsonHttpClient.ResponseCallback {
	final UKRewardPublishActivity activity;

	RewardInsertListener(UKRewardPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		activity.loadDone();
		JSONObject json = (JSONObject) responseObject;
		if (json.optInt("error_code") != 200) {
			ToastUtils.showShortText(activity, json.optString("error_info"));
			return;
		}
		JSONObject reward = json.optJSONObject("error_info");
		Intent intent = new Intent(activity, UKRewardPublishFinishActivity.class);
		intent.putExtra("entype", 2);
		intent.putExtra("id", reward.optString("id"));
		intent.putExtra("content", reward.optString("content"));
		if (reward.optJSONArray("photo") != null && reward.optJSONArray("photo").length() > 0) {
			intent.putExtra("imgurl", reward.optJSONArray("photo").optJSONObject(0).optString("path"));
		}
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onFailure(Throwable e, Object errorResponse) {
		activity.loadDone();
		ToastUtils.showShortText(activity, "网络太慢, 请重试");
	}
}
