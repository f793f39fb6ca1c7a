/*
 * Serializable holder for one user's avatar, username, mobile number and uid, with no parsing of
 * its own.
 */
package com.brametec.useek.bean;

import java.io.Serializable;

public class UKTaskUserbean implements Serializable{

	private static final long serialVersionUID = 186987107171759958L;

	/** 答题人或提问人头像 */
	public String avatar;
	/** 用户名 */
	public String username;
	/** 手机号 */
	public String mobile;
	public String uid;
}
