/*
 * Parses a paged user list from a server response. It reads the code and message, the next-page
 * flag, and one UserInfo per element of data.items.
 */
package com.brametec.useek.model;

import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListBean {

	public List<UserInfo> listUser = new ArrayList<UserInfo>();
	public MsgResult msgResult;
	public int next;

	public static UserListBean parseJsonObj(Object obj){
		UserListBean bean = new UserListBean();
		try {
			JSONObject json = new JSONObject(obj.toString());
			MsgResult msgResult = new MsgResult();
			msgResult.code=json.optInt("code");
			msgResult.msg=json.optString("msg");
			// msgResult is set before data is read, so a later failure still keeps it.
			bean.msgResult=msgResult;
			// optJSONObject returns null unless data is a JSON object, so a string, array or
			// missing data leaves the list empty and next at 0.
			JSONObject data = json.optJSONObject("data");
			if(data != null){
				bean.next=data.optInt("next");
				JSONArray items = data.optJSONArray("items");
				if(items != null){
					for (int k = 0; k < items.length(); k++) {
						UserInfo user = JsonHttpClient.getObject(items.opt(k).toString(), new UserInfo());
						bean.listUser.add(user);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
