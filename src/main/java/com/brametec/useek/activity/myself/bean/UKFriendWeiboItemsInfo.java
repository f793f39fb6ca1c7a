/*
 * Holds one group of a grouped friend list, with its entries filled into BodyInfoList.
 */
package com.brametec.useek.activity.myself.bean;

import java.util.ArrayList;
import java.util.List;

public class UKFriendWeiboItemsInfo  {
	public int count;
	public String group;
	public List<UKFriendWeiboBodyInfo> BodyInfoList = new ArrayList<UKFriendWeiboBodyInfo>();
}
