// Stand-in for the Easemob chat SDK 2.x com.easemob.chat.ImageMessageBody. The in-memory server
// keeps no copy and no secrets for its files: the remote url is the sender's file (what
// EMChatManager.downloadFile copies from), and the secret is null.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final String fileName;
	private final String localUrl;

	public ImageMessageBody(File localFile) {
		fileName = localFile.getName();
		localUrl = localFile.getPath();
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return localUrl;
	}

	public String getSecret() {
		return null;
	}
}
