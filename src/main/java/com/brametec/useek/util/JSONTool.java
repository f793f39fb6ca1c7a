package com.brametec.useek.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public class JSONTool {

	/** The JSON as the given type (e.g. a TypeToken's type); null when it does not parse. */
	public static Object jsonToObject(String json, Type type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}
}
