// Stand-in for the AMap location SDK's com.amap.api.location.core.AMapLocException: the error of a
// location result; code 0 is a fix without error.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
