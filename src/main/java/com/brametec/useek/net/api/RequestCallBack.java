package com.brametec.useek.net.api;

import org.apache.http.Header;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * A response handler that gives the body as the class named: the bytes for byte[], else the
 * JSON parsed by fastjson. Failures reach onFailure(Throwable, String).
 */
public abstract class RequestCallBack<T> extends AsyncHttpResponseHandler {

	private Class<T> cls;

	public RequestCallBack(Class<T> cls) {
		this.cls = cls;
	}

	public abstract void onSuccess(T response);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (cls == byte[].class) {
			onSuccess(cls.cast(responseBody));
		} else {
			try {
				onSuccess(JSON.parseObject(new String(responseBody, "UTF-8"), cls));
			} catch (Exception e) {
				onFailure(e, e.toString());
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(error, responseBody == null ? null : new String(responseBody));
	}
}
