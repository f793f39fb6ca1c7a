package com.brametec.useek.api;

import com.google.gson.Gson;

public class JsonParser {

	public static <T> T parse(Class<T> cls, String json) {
		return new Gson().fromJson(json, cls);
	}
}
