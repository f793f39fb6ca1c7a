package com.brametec.useek.activity;

import com.brametec.useek.api.JsonHttpClient.ResponseCallback;

class DetailExtraCallback implements ResponseCallback {

	final UKUseekDetailActivity activity;

	DetailExtraCallback(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object json) {
		// The downloaded voice clip is saved for the current taskInfo. A failure saves nothing.
		if (json != null) {
			UKUseekDetailActivity.saveAudioFile(activity, json, activity.taskInfo);
		}
	}

	@Override
	public void onFailure(Throwable error, Object json) {
	}
}
