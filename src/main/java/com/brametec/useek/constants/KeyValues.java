package com.brametec.useek.constants;

/**
 * Keys of the common response envelope.
 */
public class KeyValues {

	public static final String HTTPRES_KEY_RET = "code";
	public static final String HTTPRES_KEY_DATA = "data";
	public static final int HTTPRES_RET_SUCCESS = 0;
}
