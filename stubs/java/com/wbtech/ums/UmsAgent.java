// Stand-in for the Cobub Razor analytics SDK's com.wbtech.ums.UmsAgent: nothing is counted or
// sent.
package com.wbtech.ums;

import android.content.Context;

public class UmsAgent {
	public static void setBaseURL(String url) {
	}

	public static void onError(Context context) {
	}

	public static void setDefaultReportPolicy(Context context, int policy) {
	}

	public static void bindUserIdentifier(Context context, String identifier) {
	}

	public static void update(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
