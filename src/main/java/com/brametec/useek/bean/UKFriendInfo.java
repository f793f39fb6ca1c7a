/*
 * Holds the parsers for two kinds of friend replies. parseJsonObj reads a friend list: each entry
 * in data.items is a friendship record whose other side is in its friend field.
 * parseJsonSearchFriend reads search results: each entry in data.items is a user, and data.next is
 * also read. Each parser fills a different list on the returned object.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UKFriendInfo {
	/**
	 * parseJsonSearchFriend sets this value directly. In parseJsonObj it is whatever the generic
	 * mapping of "data" produces.
	 */
	public int next;
	/**
	 * Only parseJsonObj fills this list, and only parseJsonSearchFriend fills mListSearchFriend.
	 */
	public List<UKFriendInfo.UKFriendItemInfo> infoList = new ArrayList<>();
	public List<UKTaskUserInfo> mListSearchFriend = new ArrayList<UKTaskUserInfo>();
	public UKMsgResult msgResult;

	public static UKFriendInfo parseJsonObj(Object obj) {
		UKFriendInfo friendInfo = new UKFriendInfo();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			UKMsgResult msgResult = new UKMsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
				String data = jsonObject.optString("data");
			if(!TextUtils.isEmpty(data) && !data.equals("[]")){
				JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
				// The whole "data" object is first mapped onto a fresh instance, which replaces
				// the blank one when the mapping succeeds. The entries from "items" are then
				// appended to the list of whichever instance is kept.
				UKFriendInfo friendNew = JsonHttpClient.getObject(jsonData.toString(), new UKFriendInfo());
				if(friendNew != null){
					friendInfo = friendNew;
				}
				if(jsonData.has("items")){
					// If "items" is not array text, or if any element is not an object, the parse
					// throws and stops. Entries already added stay in the list, but msgResult
					// remains null, because it is set after the loop.
					JSONArray friendArray = new JSONArray(jsonData.optString("items"));
					for(int i=0;i<friendArray.length();i++){
						JSONObject jsonObject1 = friendArray.getJSONObject(i);
						UKFriendInfo.UKFriendItemInfo friednNwe = JsonHttpClient.getObject(jsonObject1.toString(), new UKFriendInfo.UKFriendItemInfo());
						if(friednNwe != null){
							friendInfo.infoList.add(friednNwe);
						}else{
							// An entry that cannot be mapped is only logged and skipped.
							System.out.println("friendInfo==null");
						}
					}
				}
			}
			friendInfo.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return friendInfo;
	}


	/**
	 * json解析搜索好友添加好友
	 */
	public static UKFriendInfo parseJsonSearchFriend(Object obj) {
		UKFriendInfo userInfoBean = new UKFriendInfo();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			UKMsgResult msgResult = new UKMsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			String data = jsonObject.optString("data");
			if(!TextUtils.isEmpty(data) && !data.equals("[]")){
				JSONObject jsonData = jsonObject.optJSONObject("data");
				userInfoBean.next = jsonData.optInt("next");
				JSONArray array = jsonData.optJSONArray("items");
				// A missing or non-array "items" gives a null array, and the loop then simply does
				// not run.
				for (int i = 0;array != null && i<array.length();i++){
					Object o = array.opt(i);
					UKTaskUserInfo info = JsonHttpClient.getObject(o.toString(),new UKTaskUserInfo());
					// Unlike the other loops here, this one adds entries even when getObject
					// returns null, so the search list may contain null items.
					userInfoBean.mListSearchFriend.add(info);
				}
			}
			userInfoBean.msgResult = msgResult;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfoBean;
	}

	/**
	 * Holds one friendship record with the other user's details in friend. Its serialVersionUID is
	 * fixed so the serialized form stays stable.
	 */
	public static class UKFriendItemInfo implements Serializable{
		private static final long serialVersionUID = 7376924111789287072L;
		public String id;
		public String uid;
		public String friend_uid;
		public String status;
		public String updated;
		public String created;
		public UKTaskUserInfo friend;
	}
}
