package com.brametec.useek.bean;

/**
 * A response read as status (1 is success), message and result.
 */
public class BaseModel {

	public int status;
	public String message;
	public String result;
}
