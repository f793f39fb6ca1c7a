/*
 * Parses friend replies shaped {msg, code, data} into UKFriendInfo. parseJsonObj fills infoList
 * with friend links from data.items, while parseJsonSearchFriend fills next and mListSearchFriend
 * from a search reply. Both start from a new instance, set msgResult from msg and code, and return
 * what they have filled so far if a parse exception is printed.
 */
package com.brametec.useek.activity.myself.bean;

import android.text.TextUtils;

import com.brametec.useek.core.AppComponents.ApiClient;
import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.bean.UKTaskUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UKFriendInfo {
	public UKMsgResult msgResult;
	public int next;
	/**
	 * Search results, filled only by parseJsonSearchFriend.
	 */
	public List<UKTaskUserInfo> mListSearchFriend = new ArrayList<UKTaskUserInfo>();
	/**
	 * Friend links, filled only by parseJsonObj.
	 */
	public List<UKFriendItemInfo> infoList = new ArrayList<UKFriendItemInfo>();
	public static UKFriendInfo parseJsonObj(Object msg) {
		JSONObject jsonObject = null;
		UKFriendInfo info = new UKFriendInfo();
		try {
			
			 jsonObject = new JSONObject(msg.toString());
		
			UKMsgResult msgResult = new UKMsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			String data = jsonObject.optString("data");
			JSONObject itemJosnObj = null;
			if(!TextUtils.isEmpty(data)&&!data.equals("[]")){
				itemJosnObj = new JSONObject(data);
		
				UKFriendInfo friendInfo = ApiClient.getObject(itemJosnObj.toString(), new UKFriendInfo());
				if(friendInfo!=null){
					// The mapped instance replaces the default, so the items below are appended to
					// the returned object's list.
					info = friendInfo;
				}
				
				if (itemJosnObj.has("items")) {
					JSONArray arry= new JSONArray(itemJosnObj.optString("items"));
					// Each element maps to one UKFriendItemInfo; a null mapping is skipped, so
					// infoList can be shorter than items.
					for (int  i = 0; i<arry.length(); i++) {
						UKFriendItemInfo item = ApiClient.getObject(
								arry.getJSONObject(i).toString(), new UKFriendItemInfo());
						if (item != null) {
							info.infoList.add(item);
						}else{
							System.out.println("friendInfo==null");
						}
						
					}
					
				}
			}
			info.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
	public static UKFriendInfo parseJsonSearchFriend(Object msg) {
		JSONObject jsonObject = null;
		UKFriendInfo info = new UKFriendInfo();
		try {
			
			 jsonObject = new JSONObject(msg.toString());
		
			UKMsgResult msgResult = new UKMsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			String data = jsonObject.optString("data");
			JSONObject itemJosnObj = null;
			if(!TextUtils.isEmpty(data)&&!data.equals("[]")){
				// Unlike parseJsonObj, data is read directly as an object, and only next and items
				// are taken from it.
				itemJosnObj = jsonObject.optJSONObject("data");
				info.next = itemJosnObj.optInt("next");
				JSONArray arry =itemJosnObj.optJSONArray("items");
				// A missing items array leaves mListSearchFriend empty; otherwise elements are
				// added in server order.
				for(int i = 0; arry != null && i < arry.length(); i++){
					UKTaskUserInfo item = ApiClient.getObject(arry.opt(i).toString(),new UKTaskUserInfo());
					info.mListSearchFriend.add(item);
				}
			}
			info.msgResult = msgResult;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
	
	/**
	 * One row of data.items, mapped field by field through ApiClient.getObject; it is Serializable
	 * with a fixed version id.
	 */
	public static class UKFriendItemInfo implements Serializable{
		private static final long serialVersionUID = 7376924111789287072L;
		public UKTaskUserInfo friend;// : 关联的用户信息
		public String id;// : 关联id
		public String friend_uid;// : 关联用户uid
		public String uid;// : 用户uid
		public String created;// : 关联时间
		public String updated;// : 关联更新时间
		public String status;// : 关联状态
	}
	
	
	
}
