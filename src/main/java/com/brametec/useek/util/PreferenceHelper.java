/*
 * Reads and writes a private SharedPreferences file named "pref", using one editor per write and
 * committing each write synchronously. Primitive values map to the matching SharedPreferences
 * calls. Objects go through Java serialization and android.util.Base64 and are stored as strings,
 * so getObject restores only what putObject wrote under that key.
 */
package com.brametec.useek.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceHelper {

	private static final String PREF_NAME = "pref";

	public static final String  TAG = PreferenceHelper.class.getName();
	
	
	public PreferenceHelper(){}
	
	/**
	 * Does nothing; preferences are opened on each call from the Context passed in.
	 */
	public static void init(Context context) {
	}

	private static Editor getEditor(Context context) {
		return  getPrefs(context).edit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * value must be Serializable or null. On failure the error is logged and null is written,
	 * which SharedPreferences treats as removing the key.
	 */
	public static void putObject(Context context, String key, Object value) {
		Editor editor = getEditor(context);
		String obj_s = null;
		try {
			obj_s = serializeToBase64(value);
		} catch (Exception e) {
			LogUtils.errorWithException(TAG, "setObject fail:"+key, e);
		}
		editor.putString(key, obj_s);
		editor.commit();
	}

	/**
	 * defaultValue is returned when the key is missing, and also when decoding or deserializing
	 * throws, e.g. when the string is not a serialized object.
	 */
	public static Object getObject(Context context, String key, Object defaultValue) {
		SharedPreferences prefs = getPrefs(context);
		String defaultStr = prefs.getString(key, null);
		Object obj = defaultValue;
		if (defaultStr != null) {
			try {
				obj = deserializeFromBase64(defaultStr);
			} catch (Exception e) {
				LogUtils.errorWithException(TAG, "getObject error :"+key, e);
			}
		}
		return obj;
	}
	
	public static void delete(Context context, String key){
		Editor editor = getEditor(context);
		editor.remove(key);
		editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		Editor editor = getEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Like the other typed getters here, this throws ClassCastException when the key holds a value
	 * of another type.
	 */
	public static boolean getBoolean2(Context context, String key, boolean defaultValue){
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		Editor editor = getEditor(context);
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString2(Context context, String key, String defaultValue){
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(key, defaultValue);
	}
	
	public static void putInt(Context context, String key, int value) {
		Editor editor = getEditor(context);
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int getInt2(Context context, String key, int defaultValue){
		SharedPreferences prefs = getPrefs(context);
		return prefs.getInt(key, defaultValue);
	}
	
	public static long getLong2(Context context, String key, long defaultValue){
		SharedPreferences prefs = getPrefs(context);
		return prefs.getLong(key, defaultValue);
	}
	
	public static void putLong(Context context, String key, long value){
		Editor editor = getEditor(context);
		editor.putLong(key, value);
		editor.commit();
	}

	public static String serializeToBase64(Object object)
			throws Exception {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream outputStream;

		outputStream = new ObjectOutputStream(byteArrayOutputStream);
		outputStream.writeObject(object);
		outputStream.flush();
		// Closing the object stream flushes its buffered block data into the byte stream before
		// toByteArray reads it.
		outputStream.close();
		byteArrayOutputStream.close();
		byte[] buff = byteArrayOutputStream.toByteArray();

		// Base64.DEFAULT adds line breaks, which Base64.decode with the same flag accepts.
		return Base64.encodeToString(buff, Base64.DEFAULT);
	}

	public static Object deserializeFromBase64(String strBase64)
			throws Exception {
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				Base64.decode(strBase64, Base64.DEFAULT));
		ObjectInputStream objectInputStream;
		Object object = null;

		// The constructor reads the stream header, so a truncated payload fails here; readObject
		// needs the stored class to be loadable.
		objectInputStream = new ObjectInputStream(byteArrayInputStream);
		object = objectInputStream.readObject();

		byteArrayInputStream.close();
		objectInputStream.close();

		return object;
	}
}
