/*
 * Holds a generic response's code, message and raw data, with a toString for logging.
 */
package com.brametec.useek.model;

public class SimpleResultBean {

	public Object data;
	public String msg;
	public int code;
	
	@Override
	public String toString() {
		return "UKVerifycodeBean [data=" + data + ", msg=" + msg + ", code="
				+ code + "]";
	}
	
}
