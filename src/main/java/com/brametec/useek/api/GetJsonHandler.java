/*
 * Forwards the JSON results of a GET request to a JsonHttpClient.ResponseCallback, which receives
 * either a JSONObject or a JSONArray as a plain Object and must check its type itself. Each
 * override does nothing when the callback is null.
 */
package com.brametec.useek.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class GetJsonHandler extends JsonHttpResponseHandler {
	private final JsonHttpClient.ResponseCallback listener;

	GetJsonHandler(JsonHttpClient.ResponseCallback listener) {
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
	 * Here the callback receives a String, so a failure's errorResponse may be a JSONObject, a
	 * JSONArray or a String.
	 */
	@Override
	public void onFailure(Throwable e, String s) {
		if (this.listener != null) {
			this.listener.onFailure(e, s);
		}
	}

}
