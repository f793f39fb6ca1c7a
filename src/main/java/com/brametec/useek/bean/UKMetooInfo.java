/*
 * Parses a paged list of users from a reply shaped like {code, msg, data: {next, nums, items}}
 * into metooList. next and nums are copied as given.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户标签列表
 * 
 */
public class UKMetooInfo implements Serializable {
	
	public int next;
	public int nums;
	
	public UKMsgResult msgResult;
	public List<UKTaskUserInfo> metooList = new ArrayList<>();
	
	/**
	 * For example, data {"next":1,"nums":20,"items":[u1,u2]} gives next 1, nums 20 and two users
	 * in the list.
	 */
	public static UKMetooInfo paraseJosnObj(Object obj){
		UKMetooInfo metooinfo = new UKMetooInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult mResult = new UKMsgResult();
			mResult.code = json.optInt("code");
			mResult.msg = json.optString("msg");
			// msgResult is stored first, so it is kept even if data fails to parse.
			metooinfo.msgResult = mResult;
			String data = json.optString("data");
			// Empty data or "[]" leaves next and nums at 0 and the list empty.
			if(!TextUtils.isEmpty(data) && !data.equals("[]")){
				JSONObject dataobj = new JSONObject(data);
				metooinfo.next = dataobj.optInt("next");
				metooinfo.nums = dataobj.optInt("nums");
				// A missing or non-array items leaves the list empty.
				JSONArray items = dataobj.optJSONArray("items");
				if(items != null){
					for(int i = 0; i < items.length(); i++){
						UKTaskUserInfo item = JsonHttpClient.getObject(items.opt(i).toString(), new UKTaskUserInfo());
						metooinfo.metooList.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return metooinfo;
	}
}
