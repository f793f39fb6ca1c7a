package com.brametec.useek.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The data of a response in the common envelope, as the given class.
 */
public class BaseResultEntity<T> {

	private T result;

	public BaseResultEntity(String json, Class<T> cls) {
		JsonObject response = new Gson().fromJson(json, JsonObject.class);
		if (response != null && response.has("data")) {
			result = new Gson().fromJson(response.get("data"), cls);
		}
	}

	public T getResult() {
		return result;
	}
}
