/*
 * Forwards an upload's response body as a String to a JsonHttpClient.ResponseCallback after the
 * superclass's own handling runs; the callback may be null.
 */
package com.brametec.useek.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UploadResponseHandler extends AsyncHttpResponseHandler {
	private final JsonHttpClient.ResponseCallback listener;

	UploadResponseHandler(JsonHttpClient.ResponseCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);

		if (this.listener != null) {
			// Headers are dropped, so the callback gets only the status and the raw body text.
			this.listener.onSuccess(statusCode, content);
		}
	}

	@Override
	public void onFailure(Throwable e, String content) {
		super.onFailure(e, content);

		if (this.listener != null) {
			this.listener.onFailure(e, content);
		}
	}
}
