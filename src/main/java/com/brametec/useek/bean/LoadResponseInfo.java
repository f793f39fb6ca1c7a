package com.brametec.useek.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The common response envelope: code (0 is success), msg, and the payload under data.
 */
public class LoadResponseInfo<T> {

	private int code;
	private String msg;
	@SerializedName("data")
	private T info;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getInfo() {
		return info;
	}
}
