/*
 * Forwards to android.util.Log at debug, info and error levels, each behind the DEBUG flag.
 */
package com.brametec.useek.util;

import android.util.Log;

public class LogUtils {

	/**
	 * As a compile-time constant, setting this to false lets the compiler drop each guarded call.
	 */
	public static final boolean DEBUG = true;
	
	public static void debug(String tag,String message) {
		if (DEBUG)
			Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		if (DEBUG)
			Log.i(tag, message);
	}

	public static void errorWithException(String tag, String message, Throwable tx) {
		if (DEBUG)
			Log.e(tag, message,tx);
	}

	public static void error(String tag, String message) {
		if (DEBUG)
			Log.e(tag, message);
	}
}
