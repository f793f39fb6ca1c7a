// Stand-in for the Easemob chat SDK 2.x com.easemob.util.PathUtil: chat images go to the "image"
// folder of the app's files (EMChat.init gives the context).
package com.easemob.util;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		File path = new File(EMChat.getInstance().getAppContext().getFilesDir(), "image");
		path.mkdirs();
		return path;
	}
}
