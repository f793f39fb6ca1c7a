/*
 * Serializable short user record, used as the nested user of Friend and ShareInfo.
 */
package com.brametec.useek.model;

import java.io.Serializable;

/**
 * 用户简单信息
 */
public class UserBrief implements Serializable {

	private static final long serialVersionUID = 186987107171759958L;

	public String uid;

	public String mobile;

	public String avatar;

	public String username;
}
