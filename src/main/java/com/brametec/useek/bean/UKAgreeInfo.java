/*
 * Turns a reply of the form {code, msg, data} into a UKAgreeInfo, filling its fields from the data
 * object and attaching code and msg as a UKMsgResult.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class UKAgreeInfo{
	public UKMsgResult msgResult;
	public String id;
	public String task_id;
	public String uid;
	public String agreed;
	public String cash;
	public String agree_time;
	
	public static UKAgreeInfo parseJsonObj(Object obj){
		UKAgreeInfo agreeInfo = new UKAgreeInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult mResult = new UKMsgResult();
			mResult.msg = json.optString("msg");
			mResult.code = json.optInt("code");
			String data = json.optString("data");
			// An empty data string or "[]" keeps the blank instance. Any other value must parse as
			// a JSON object, or else the catch returns the blank instance with msgResult still
			// null.
			if(!TextUtils.isEmpty(data) && !data.equals("[]")){
				UKAgreeInfo goodDesc = JsonHttpClient.getObject(new JSONObject(json.optString("data")).toString(), new UKAgreeInfo());
				if(goodDesc != null){
					agreeInfo = goodDesc;
				}
			}
			agreeInfo.msgResult = mResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agreeInfo;
	}
}
