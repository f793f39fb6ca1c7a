package com.brametec.useek.model;

import com.brametec.useek.bean.UKTaskUserInfo;

/**
 * A user of the task screens' lists: the same "user" object, with the taker's agreed flag.
 */
public class UserInfo extends UKTaskUserInfo {

	private static final long serialVersionUID = 1L;

	/** 1 when the task's publisher chose this taker. */
	public int agreed;

	public int getAgreed() {
		return agreed;
	}
}
