package com.brametec.useek.constants;

public class UKUserConstants {

	/** Intent extra: what the share screen shares. */
	public static final String SHARE_TYPE = "share_type";
}
