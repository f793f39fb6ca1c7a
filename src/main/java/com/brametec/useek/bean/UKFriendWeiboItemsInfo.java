/*
 * Holds one named group of entries with its count. UKFriendWeiboInfo.parseJsonObj fills
 * BodyInfoList from the group's own "items".
 */
package com.brametec.useek.bean;

import java.util.ArrayList;
import java.util.List;

public class UKFriendWeiboItemsInfo {

	public String group;
	public int count;
	public List<UKFriendWeiboBodyInfo> BodyInfoList = new ArrayList<UKFriendWeiboBodyInfo>();

}
