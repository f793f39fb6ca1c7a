/*
 * Plain data record for a friend entry, with the user's brief profile nested as user.
 */
package com.brametec.useek.model;

public class Friend {

	public String id;
	public String ukid;

	public String uid;
	public String name;
	public String avatar;
	public String gender;

	public UserBrief user;

	public int isfollow;

	public String source;

	public String created;
	// 是否邀请
	public String isinvite;
	// 好友id
	public String friend_uid;

}
