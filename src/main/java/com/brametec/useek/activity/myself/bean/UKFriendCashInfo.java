/*
 * Turns a server reply of the form {msg, code, data} into a UKFriendCashInfo. It keeps msg and
 * code in msgResult, fills the cash fields from the data object, and fills user from a nested user
 * object. Parsing errors are printed and the partly filled object is returned, so callers get an
 * instance rather than null.
 */
package com.brametec.useek.activity.myself.bean;

import android.text.TextUtils;

import com.brametec.useek.core.AppComponents.ApiClient;
import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.bean.UKTaskUserbean;

import org.json.JSONObject;

public class UKFriendCashInfo {

	public UKMsgResult msgResult;
	public double coin;
	public String title;
	public String summary;
	public String share_title;
	public String share_summary;
	public String share_url;
	public String share_pic;
	public int quota;
	public String bg;
	public String id;
	public String agent;
	public double cash;
	public UKTaskUserbean user;
	
	public static UKFriendCashInfo parseJsonObj(Object msg) {
		JSONObject jsonObject = null;
		UKFriendCashInfo cashInfo = new UKFriendCashInfo();
		try {
			jsonObject = new JSONObject(msg.toString());

			UKMsgResult msgResult = new UKMsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			String data = jsonObject.optString("data");
			JSONObject itemJosnObj = null;
			// An empty or "[]" data value keeps the fresh default instance, so only msgResult is
			// set on it.
			if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
				itemJosnObj = new JSONObject(jsonObject.optString("data"));
			
				UKFriendCashInfo objInfo = ApiClient.getObject(itemJosnObj.toString(), (new UKFriendCashInfo()));
				if (objInfo != null) {
					cashInfo = objInfo;
				}
			}
			// This is set after the possible object swap above, so it lands on whichever instance
			// is returned.
			cashInfo.msgResult = msgResult;
			if(itemJosnObj != null && itemJosnObj.has("user")){
				UKTaskUserbean userObj = ApiClient.getObject(new JSONObject(itemJosnObj.optString("user")).toString(), new UKTaskUserbean());
				if(userObj!=null){
					cashInfo.user =userObj;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return cashInfo;
	}
	
}
