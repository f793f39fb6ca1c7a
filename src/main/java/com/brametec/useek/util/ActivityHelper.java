package com.brametec.useek.util;

import android.app.Activity;

/**
 * Keeps the screen created last.
 */
public class ActivityHelper {

	public static Activity currentActivity;

	public static void init(Activity activity) {
		currentActivity = activity;
	}
}
