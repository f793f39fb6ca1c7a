package com.brametec.useek.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class JsonHttpClient {

	/**
	 * One shared client serves every request, so the timeout set below applies to all calls made
	 * through this class.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * In milliseconds: 18000 ms is 18 seconds.
	 */
	private final static int TIMEOUT = 18000;
	static {
		client.setTimeout(TIMEOUT);
	}

	public static <T> T getObject(String json, T t) {
		// A null body or an empty JSON array gives null, not an empty object, so callers must
		// null-check.
		if (json == null || json.equals("[]")) {
			return null;
		}

		Gson gson = new GsonBuilder().create();
		// t is used only for its runtime class, so it must be non-null and generic type arguments
		// are lost.
		return (T) gson.fromJson(json, t.getClass());
	}

	public static void getJsonInfo(Context context, String url,
			ResponseCallback listener) {

		client.get(context, url, null, new GetJsonHandler(listener));
	}

	public static void postJsonInfo(Context context, String url,
			RequestParams params, ResponseCallback listener) {
		client.post(context, url, params, new PostJsonHandler(listener));
	}

	/*
	 * 下载录音文件
	 */
	public static void upAudioFile(Context context, String url, String fileName, ResponseCallback listener) {
		// Only responses whose content type matches an entry here reach onSuccess.
		String[] allowedTypes = new String[] { "arm" };
		client.get(context, url, new BinaryFileHandler(allowedTypes, listener));
	}

	/*
	 * 上传文件
	 */
	public static void upLoadFile(Context context, String url, RequestParams params, ResponseCallback listener) {
		client.post(context, url, params, new UploadResponseHandler(listener));
	}

	public interface ResponseCallback {

		void onSuccess(int statusCode, Object responseObject);

		void onFailure(Throwable e, Object errorResponse);

	}

}
