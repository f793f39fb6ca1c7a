package com.brametec.useek.http;

import org.apache.http.Header;
import org.json.JSONObject;

import android.content.Context;

import com.brametec.useek.api.JsonHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * A response handler that reads the common envelope and gives its data as the class named (a
 * list of it when isList; what the class's own parseJsonObj makes of the answer where it has one),
 * or the error.
 */
public abstract class BaseResponseHandler extends AsyncHttpResponseHandler {

	protected Context context;
	private Class<?> cls;
	private boolean isList;

	public BaseResponseHandler(Context context, Class<?> cls, boolean isList) {
		this.context = context;
		this.cls = cls;
		this.isList = isList;
	}

	protected abstract void onSuccess(Object object);

	protected abstract void onFailure(ResponseErrorMessage error);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject response = new JSONObject(new String(responseBody, "UTF-8"));
			int code = response.optInt("code");
			if (code != JsonHttpClient.API_STATUS_OK) {
				onFailure(new ResponseErrorMessage(code, response.optString("msg")));
				return;
			}
			try {
				// A bean that reads its own envelope (UKFriendInfo: data.items into infoList) does so.
				onSuccess(cls.getMethod("parseJsonObj", Object.class).invoke(null, response));
				return;
			} catch (NoSuchMethodException e) {
			}
			String data = response.optString("data");
			if (isList) {
				onSuccess(JsonHttpClient.getListObject(data, cls));
			} else {
				onSuccess(data.length() == 0 ? null : JsonHttpClient.getObject(data, cls.newInstance()));
			}
		} catch (Exception e) {
			onFailure(new ResponseErrorMessage(-1, e.toString()));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(new ResponseErrorMessage(-1, String.valueOf(error)));
	}
}
