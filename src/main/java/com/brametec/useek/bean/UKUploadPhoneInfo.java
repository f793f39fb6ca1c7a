/*
 * Parses an upload response: the data object is mapped through JsonHttpClient.getObject into a
 * fresh UKUploadPhoneInfo, and the envelope's code and msg are attached last as msgResult.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class UKUploadPhoneInfo {
	public String biz;
	public String url;
	public String md5;
	public String name;
	public String title;
	public UKMsgResult msgResult;
	
	public static UKUploadPhoneInfo parseJsonObj(Object obj) {
		
		UKUploadPhoneInfo mUKUploadPhoneInfo = new UKUploadPhoneInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult result = new UKMsgResult();
			result.msg = json.optString("msg");
			result.code = json.optInt("code");
			String data = json.optString("data");
			if (!TextUtils.isEmpty(data)&& !data.equals("[]")) {
				JSONObject dataJson = new JSONObject(data);
				// The mapped object replaces the initial one, so a null result must be swapped for
				// a blank instance before msgResult is set on it.
				mUKUploadPhoneInfo = (UKUploadPhoneInfo) JsonHttpClient.getObject(dataJson.toString(), new UKUploadPhoneInfo());
				if (null == mUKUploadPhoneInfo) {
					mUKUploadPhoneInfo = new UKUploadPhoneInfo() ;
				}
			} 
			mUKUploadPhoneInfo.msgResult = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mUKUploadPhoneInfo;
	}
}
