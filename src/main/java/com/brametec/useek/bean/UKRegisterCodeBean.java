/*
 * Holds a response's untyped data, msg and code; toString prints them under the label
 * UKVerifycodeBean.
 */
package com.brametec.useek.bean;

public class UKRegisterCodeBean {
	public Object data;
	public String msg;
	public int code;
	
	@Override
	public String toString() {
		return "UKVerifycodeBean [data=" + data + ", msg=" + msg + ", code="
				+ code + "]";
	}
	
	
	
}
