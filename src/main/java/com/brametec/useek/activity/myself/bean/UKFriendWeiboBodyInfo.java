/*
 * Holds one person entry of a grouped friend list; user is filled separately by UKFriendWeiboInfo
 * from a nested user object.
 */
package com.brametec.useek.activity.myself.bean;

import com.brametec.useek.bean.UKTaskUserbean;

public class UKFriendWeiboBodyInfo {
	public String id;
	public String source;
	public String ukid;
	public String uid;
	public String name;
	public String gender;
	public String avatar;
	public int isfollow;
	public String friend_uid;
	public String created;
	public String isinvite;
	public UKTaskUserbean user;
}
