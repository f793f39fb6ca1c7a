/*
 * Plain record for one entry inside a UKFriendWeiboItemsInfo group. Its user field is filled
 * separately from the entry's nested "user" object.
 */
package com.brametec.useek.bean;

public class UKFriendWeiboBodyInfo {

	public String id;
	public String uid;
	public String ukid;
	public String source;
	public String avatar;
	public String name;
	public String gender;
	public String friend_uid;
	public String created;
	public UKTaskUserbean user;
	public int isfollow;
	public String isinvite;
}
