/*
 * Wraps one shared AsyncHttpClient, configured once in a static block, for GET, POST, binary
 * download and upload requests. Each request goes either through a handler that forwards results
 * to a ResponseCallback or through the caller's own handler. Helpers parse responses with Gson and
 * org.json and read a common envelope whose code signals success and whose msg is shown as a toast
 * on failure.
 */
package com.brametec.useek.api;

import java.util.List;

import org.json.JSONObject;

import android.content.Context;

import com.brametec.useek.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class JsonHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Passed to setTimeout, which takes milliseconds, so requests time out after 18 seconds.
	 */
	private final static int TIMEOUT = 18000;
	/** The code of a successful response in the common envelope. */
	public static final int API_STATUS_OK = 0;
	static {
		client.setTimeout(TIMEOUT);
	}

	public static <T> T getObject(String json, T t) {
		// Both a null body and an empty JSON array yield null rather than an object.
		if (json == null || json.equals("[]")) {
			return null;
		}

		Gson gson = new GsonBuilder().create();
		// The sample t is used only for its runtime class, so it must not be null.
		return (T) gson.fromJson(json, t.getClass());
	}

	/** The list in a JSON array (or in the data of an envelope), each item of the given class. */
	public static <T> List<T> getListObject(String json, Class<T> cls) {
		com.google.gson.JsonElement list = com.google.gson.JsonParser.parseString(json);
		if (list.isJsonObject()) {
			list = list.getAsJsonObject().get("data");
		}
		// Given {"code":0,"data":[...]} this parses the data array; a bare array is parsed
		// directly.
		return new Gson().fromJson(list, TypeToken.getParameterized(List.class, cls).getType());
	}

	/** True when the envelope's code is API_STATUS_OK (a missing code counts as 0). */
	public static boolean isSuccessOfCode(String json) {
		try {
			return new JSONObject(json).optInt("code") == API_STATUS_OK;
		} catch (Exception e) {
			return false;
		}
	}

	/** Like isSuccessOfCode; otherwise shows the server's msg. */
	public static boolean checkResponse(Context context, String json) {
		if (isSuccessOfCode(json)) {
			return true;
		}
		try {
			ToastUtils.showShortText(context, new JSONObject(json).optString("msg"));
		} catch (Exception e) {
			// A body that is not a JSON object falls back to the generic network message.
			checkFailureResponse(context);
		}
		return false;
	}

	/** The request failed before the server answered. */
	public static void checkFailureResponse(Context context) {
		ToastUtils.showShortText(context, "网络异常,请检查网络");
	}

	public static void getJsonInfo(Context context, String url,
			ResponseCallback listener) {

		client.get(context, url, null, new GetJsonHandler(listener));
	}

	public static void postJsonInfo(Context context, String url,
			RequestParams params, ResponseCallback listener) {
		client.post(context, url, params, new PostJsonHandler(listener));
	}

	public static void postJsonInfo(Context context, String url,
			RequestParams params, ResponseHandlerInterface handler) {
		client.post(context, url, params, handler);
	}

	/*
	 * 下载录音文件
	 */
	public static void upAudioFile(Context context, String url, String fileName, ResponseCallback listener) {
		String[] allowedTypes = new String[] { "audio/.*" };
		client.get(context, url, new BinaryFileHandler(allowedTypes, listener));
	}

	public static void upAudioFile(Context context, String url, String fileName, ResponseHandlerInterface handler) {
		client.get(context, url, handler);
	}

	/*
	 * 上传文件
	 */
	public static void upLoadFile(Context context, String url, RequestParams params, ResponseCallback listener) {
		client.post(context, url, params, new UploadResponseHandler(listener));
	}

	/**
	 * Results arrive as Object: JSONObject, JSONArray, String or byte[], depending on which
	 * handler made the call.
	 */
	public interface ResponseCallback {

		void onSuccess(int statusCode, Object responseObject);

		void onFailure(Throwable e, Object errorResponse);

	}

}
