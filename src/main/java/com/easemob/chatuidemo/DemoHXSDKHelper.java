package com.easemob.chatuidemo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信帮助类: holds the chat notifier and the app's activities in front (pushed in onResume,
 * popped in onStop), the newest first.
 */
public class DemoHXSDKHelper {
	private static final DemoHXSDKHelper instance = new DemoHXSDKHelper();
	private final List<Activity> activityList = new ArrayList<Activity>();
	private final HXNotifier notifier = new HXNotifier();

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}
}
