package com.brametec.useek.api;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * A JSON response handler made for a screen; the screen overrides onSuccess and onFailure.
 */
public abstract class HttpJsonResponse extends JsonHttpResponseHandler {

	protected Context context;

	public HttpJsonResponse(Context context) {
		this.context = context;
	}
}
