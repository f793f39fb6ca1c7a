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

	/**
	 * msgResult is set before data is read, so a bad data section keeps it; only a malformed top
	 * level leaves it null.
	 */
	public static UserListBean parseJsonObj(Object obj){
		UserListBean bean = new UserListBean();
		try {
			JSONObject json = new JSONObject(obj.toString());
			MsgResult info5 = new MsgResult();
			info5.code=json.optInt("code");
			info5.msg=json.optString("msg");
			bean.msgResult=info5;
			// optJSONObject gives null when data is missing or is not an object, such as "[]"; the
			// list then stays empty and next stays 0.
			JSONObject localJSONObject2 = json.optJSONObject("data");
			if(localJSONObject2 != null){
				bean.next=localJSONObject2.optInt("next");
				JSONArray localJSONArray3 = localJSONObject2.optJSONArray("items");
				if(localJSONArray3 != null){
					for (int k = 0; k < localJSONArray3.length(); k++) {
						UserInfo localSearchTag = JsonHttpClient.getObject(localJSONArray3.opt(k).toString(), new UserInfo());
						bean.listUser.add(localSearchTag);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
