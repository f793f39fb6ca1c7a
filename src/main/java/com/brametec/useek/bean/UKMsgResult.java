/*
 * Code and message taken from a server reply envelope by the bean parsers.
 */
package com.brametec.useek.bean;

import java.io.Serializable;

/**
 * 以错误信息的错误代码
 * 
 */
public class UKMsgResult implements Serializable {

	public String msg;
	public int code;
	
	@Override
	public String toString() {
		return "UKMsgResult [msg=" + msg + ", code=" + code + "]";
	}
}
