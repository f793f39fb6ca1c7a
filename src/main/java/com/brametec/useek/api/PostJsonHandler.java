/*
 * Forwards the JSON results of a POST request to a JsonHttpClient.ResponseCallback. The callback
 * gets a JSONObject or a JSONArray as an Object and must tell them apart itself. Every override
 * skips the call when no callback was given.
 */
package com.brametec.useek.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class PostJsonHandler extends JsonHttpResponseHandler {

	private final JsonHttpClient.ResponseCallback listener;

	PostJsonHandler(JsonHttpClient.ResponseCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		if (this.listener != null) {
			this.listener.onSuccess(statusCode, response);
		}
	}

	@Override
	public void onSuccess(int statusCode, JSONArray response) {
		if (this.listener != null) {
			this.listener.onSuccess(statusCode, response);
		}

	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		if (this.listener != null) {
			this.listener.onFailure(e, errorResponse);
		}
	}

	@Override
	public void onFailure(Throwable e, JSONArray errorResponse) {
		if (this.listener != null) {
			this.listener.onFailure(e, errorResponse);
		}
	}

	/**
	 * This failure variant passes a String, so errorResponse is not always JSON.
	 */
	@Override
	public void onFailure(Throwable e, String s) {
		if (this.listener != null) {
			this.listener.onFailure(e, s);
		}
	}
}
