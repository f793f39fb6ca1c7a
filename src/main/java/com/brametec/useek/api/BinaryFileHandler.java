/*
 * Adapts the library's binary response handler so a JsonHttpClient.ResponseCallback receives raw
 * bytes; the allowed content types go to the superclass, and the callback may be null.
 */
package com.brametec.useek.api;

import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

class BinaryFileHandler extends BinaryHttpResponseHandler {
	private final JsonHttpClient.ResponseCallback listener;

	BinaryFileHandler(String[] contentTypes, JsonHttpClient.ResponseCallback listener) {
		super(contentTypes);
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, byte[] binaryData) {
		super.onSuccess(statusCode, binaryData);

		if (this.listener != null) {
			this.listener.onSuccess(statusCode, binaryData);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable e) {
		super.onFailure(statusCode, headers, binaryData, e);

		if (this.listener != null) {
			// The status code and headers are not passed on; the callback gets only the throwable
			// and the body bytes.
			this.listener.onFailure(e, binaryData);
		}
	}
}
