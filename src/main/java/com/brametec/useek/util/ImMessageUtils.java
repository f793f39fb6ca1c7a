package com.brametec.useek.util;

import android.content.Context;

/**
 * Whether a user has muted the messages of a chat group, kept per user and group.
 */
public class ImMessageUtils {

	private static final String PREFS = "group_msg_blocked";

	public static boolean isGroupMsgBlocked(Context context, String uid, String imId, boolean defaultValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(uid + "_" + imId, defaultValue);
	}

	public static void setGroupMsgBlocked(Context context, String uid, String imId, boolean blocked) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(uid + "_" + imId, blocked).commit();
	}
}
