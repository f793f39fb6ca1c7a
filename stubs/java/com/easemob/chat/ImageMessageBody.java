// Stand-in for the Easemob chat SDK 2.x com.easemob.chat.ImageMessageBody. The in-memory server
// keeps no secrets for its files, so the secret is null.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final String fileName;

	public ImageMessageBody(File localFile) {
		fileName = localFile.getName();
	}

	public String getFileName() {
		return fileName;
	}

	public String getSecret() {
		return null;
	}
}
