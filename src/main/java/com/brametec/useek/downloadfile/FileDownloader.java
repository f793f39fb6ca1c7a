package com.brametec.useek.downloadfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file to saveDir/fileName on the calling thread, keeping the sizes for the
 * progress notification, and reports the saved file or the error to the callback.
 */
public class FileDownloader {

	private final String url;
	private final String saveDir;
	private final String fileName;
	private final DownloadCallback callback;
	private volatile long totalSize;
	private volatile long downloadedSize;

	/**
	 * The whole file comes over one connection; threadCount is taken as callers pass it.
	 */
	public FileDownloader(String url, String saveDir, String fileName, int threadCount, DownloadCallback callback) {
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.callback = callback;
	}

	public void start() {
		HttpURLConnection conn = null;
		try {
			new File(saveDir).mkdirs();
			File file = new File(saveDir, fileName);
			conn = (HttpURLConnection) new URL(url).openConnection();
			totalSize = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					downloadedSize += n;
				}
			} finally {
				out.close();
				in.close();
			}
			callback.onSuccess(file);
		} catch (Exception e) {
			callback.onError(e, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}
}
