/*
 * Reads a paged user list from a response. Code and msg come first, then data.next, then each
 * data.items element bound into UKTaskUserInfo.
 */
package com.brametec.useek.bean;

import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @类描述:标签展开用户列表
 */
public class UKTagUserListInfo {

	public List<UKTaskUserInfo> listUser = new ArrayList<UKTaskUserInfo>();
	public int next;
	
	//用于返回错误信息提示:
	public UKMsgResult msgResult;
	
	public static UKTagUserListInfo parseJsonObj(Object objRaw) {
		UKTagUserListInfo tagUserListInfo = new UKTagUserListInfo();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			UKMsgResult msg = new UKMsgResult();
			msg.code = jobj.optInt("code");
			msg.msg = jobj.optString("msg");
			tagUserListInfo.msgResult = msg;
			

			// optJSONObject yields null when data is missing or is an array such as [], so next
			// stays 0 and listUser stays empty.
			jobj = jobj.optJSONObject("data");
			if (jobj!=null) {
				tagUserListInfo.next = jobj.optInt("next");
				JSONArray jsonArray = jobj.optJSONArray("items");
				if (jsonArray!=null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Object iobject = jsonArray.opt(i);
						UKTaskUserInfo tUserInfo = JsonHttpClient.getObject(iobject.toString(), new UKTaskUserInfo());
						// Users keep the order of the items array.
						tagUserListInfo.listUser.add(tUserInfo);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tagUserListInfo;
	}
	
}
