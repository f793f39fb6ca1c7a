// Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMChat: holds the application context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public Context getAppContext() {
		return appContext;
	}

	/** Events are delivered at once in memory: nothing waits for this. */
	public void setAppInited() {
	}
}
