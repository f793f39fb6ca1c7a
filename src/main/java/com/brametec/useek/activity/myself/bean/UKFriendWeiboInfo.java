/*
 * Parses a grouped friend-list reply {msg, code, data} into UKFriendWeiboInfo. data.items is a
 * list of groups, and each group maps to a UKFriendWeiboItemsInfo. Each group's own items array
 * maps to UKFriendWeiboBodyInfo entries, and each entry's user object maps to UKTaskUserbean. next
 * is copied from data when present.
 */
package com.brametec.useek.activity.myself.bean;

import android.text.TextUtils;

import com.brametec.useek.core.AppComponents.ApiClient;
import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.bean.UKTaskUserbean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKFriendWeiboInfo {
	public UKMsgResult msgResult;
	public int next;
	public List<UKFriendWeiboItemsInfo> infoList = new ArrayList<UKFriendWeiboItemsInfo>();
	public static UKFriendWeiboInfo parseJsonObj(Object msg) {
		JSONObject jsonObject = null;
		UKFriendWeiboInfo info = new UKFriendWeiboInfo();
		try {
			
			 jsonObject = new JSONObject(msg.toString());
		
			UKMsgResult msgResult = new UKMsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			String data = jsonObject.optString("data");
			if(!TextUtils.isEmpty(data)&&!data.equals("[]")){
				JSONObject itemJosnObj = new JSONObject(data);
				if (itemJosnObj.has("items")) {
					JSONArray arry= itemJosnObj.optJSONArray("items");
					// A group whose mapping gives null is skipped along with all its entries.
					for (int  i = 0; i<arry.length(); i++) {
						JSONObject objItems=arry.getJSONObject(i);
						UKFriendWeiboItemsInfo item = ApiClient.getObject(arry.get(i).toString(), new UKFriendWeiboItemsInfo());
						if (item == null) {
							continue;
						}
								
						// Entries are collected into the group's BodyInfoList in server order; a
						// group without items keeps an empty list.
						if (objItems.has("items")) {
							JSONArray arryItems= objItems.optJSONArray("items");
							
							for (int  j = 0; j<arryItems.length(); j++) {
								JSONObject obj=arryItems.getJSONObject(j);
								UKFriendWeiboBodyInfo objInfo= ApiClient.getObject(arryItems.get(j).toString(), new UKFriendWeiboBodyInfo());
								if (objInfo == null) {
									continue;
								}
								if(obj.has("user")){
									// The nested user object is mapped on its own and assigned to
									// the entry.
									UKTaskUserbean objUser = ApiClient.getObject(obj.optString("user"), new UKTaskUserbean());
									objInfo.user =objUser;
								}
								item.BodyInfoList.add(objInfo);
							}
						}
						info.infoList.add(item);
					}
					
				}
				// This is checked with has, so a missing next leaves the default 0.
				if(itemJosnObj.has("next")){
					info.next =itemJosnObj.optInt("next");
				}
			}
			info.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;
	}
}
