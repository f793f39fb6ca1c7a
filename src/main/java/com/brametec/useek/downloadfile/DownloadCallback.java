/*
 * Contract a download reports through once it succeeds or fails.
 */
package com.brametec.useek.downloadfile;

public interface DownloadCallback {
	void onSuccess(Object result);

	void onError(Exception e, String message);
}
