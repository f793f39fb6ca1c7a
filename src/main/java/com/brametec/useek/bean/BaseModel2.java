package com.brametec.useek.bean;

/**
 * A response read for its message only.
 */
public class BaseModel2 {

	public String message;
}
