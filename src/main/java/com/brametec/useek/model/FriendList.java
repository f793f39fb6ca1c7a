/*
 * Parses two kinds of list reply. parseJsonObj reads data.items into FriendInfo entries in
 * infoList. parseJsonSearchFriend reads data.items into UserInfo entries in mListSearchFriend and
 * copies data.next into next. Both put code and msg into msgResult and print parse errors rather
 * than throw them.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendList {

	public List<FriendInfo> infoList = new ArrayList<FriendInfo>();

	public int next;

	public List<UserInfo> mListSearchFriend = new ArrayList<UserInfo>();

	public MsgResult msgResult;

	/**
	 * The data object is first mapped into a FriendList. Each element of items is then parsed and
	 * appended to that object's infoList.
	 */
	public static FriendList parseJsonObj(Object obj) {
		FriendList friendList = new FriendList();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			MsgResult msgResult = new MsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& !jsonObject.optString("data").equals("[]")) {
				JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
				FriendList myFriend = JsonHttpClient.getObject(jsonData.toString(), new FriendList());
				if (myFriend != null) {
					friendList = myFriend;
				}

				if (jsonData.has("items")) {
					JSONArray jsonArray = new JSONArray(jsonData.optString("items"));

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						FriendInfo friendInfo = JsonHttpClient.getObject(json.toString(), new FriendInfo());
						// Entries that getObject cannot build are skipped, so infoList can be
						// shorter than items.
						if (friendInfo != null) {
							friendList.infoList.add(friendInfo);
						} else {
							System.out.println("friendInfo==null");
						}
					}
				}
			}
			friendList.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return friendList;
	}

	/**
	 * Only an object-valued data is read. A missing next reads as 0, and a missing items array
	 * leaves the list empty.
	 */
	public static FriendList parseJsonSearchFriend(Object obj) {
		FriendList friendList = new FriendList();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			MsgResult msgResult = new MsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");

			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& jsonObject.optJSONObject("data") != null) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				friendList.next = jsonData.optInt("next");
				JSONArray jsonItems = jsonData.optJSONArray("items");
				for (int i = 0; jsonItems != null && i < jsonItems.length(); i++) {
					UserInfo userInfo = JsonHttpClient.getObject(jsonItems.opt(i).toString(), new UserInfo());
					// Unlike infoList, a null from getObject is still added here, so the list
					// keeps one slot per item.
					friendList.mListSearchFriend.add(userInfo);
				}
			}
			friendList.msgResult = msgResult;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return friendList;
	}

	public static class FriendInfo implements Serializable {

		private static final long serialVersionUID = 7376924111789287072L;

		public String id;

		public String uid;

		public String friend_uid;

		public String status;

		public String created;

		public String updated;

		public UserInfo friend;

	}

}
