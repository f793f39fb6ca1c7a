package com.brametec.useek.http;

/**
 * Why a request failed: the envelope's code and msg, or code -1 when no answer came.
 */
public class ResponseErrorMessage {

	public int code;
	public String msg;

	public ResponseErrorMessage(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
