/*
 * Response callback that ignores success and only logs the throwable and the response object on
 * failure; this class never reads the activity it holds.
 */
package com.brametec.useek.activity;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;

class DataErrorCallback implements JsonHttpClient.ResponseCallback {
	final UKCompileMyselfActivity activity;

	DataErrorCallback(UKCompileMyselfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Object obj) {
	}

	@Override
	public void onFailure(Throwable throwable, Object obj) {
		LogUtils.info("", "xxx-data:" + throwable + "    " + obj);
	}
}
