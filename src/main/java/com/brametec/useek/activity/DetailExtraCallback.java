package com.brametec.useek.activity;

import com.brametec.useek.api.JsonHttpClient.ResponseCallback;

class DetailExtraCallback implements ResponseCallback {

	final UKUseekDetailActivity activity;

	DetailExtraCallback(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object json) {
		// Extra data is applied to the current taskInfo. A failure leaves it unchanged.
		if (json != null) {
			activity.refreshTaskExtra(json, activity.taskInfo);
		}
	}

	@Override
	public void onFailure(Throwable error, Object json) {
	}
}
