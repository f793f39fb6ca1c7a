/*
 * Parses a reply into ShareInfo from the data object, then parses data.user into a UserBrief for
 * user. Code and msg go into msgResult.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

// 分享
public class ShareInfo {

	public String id;
	
	public UserBrief user;

	public String share_title;

	public String summary;

	public double cash;

	public double coin;

	public int quota;

	public String bg;

	public String agent;

	public String title;

	public String share_pic;

	public String share_summary;

	public String share_url;

	public MsgResult msgResult;

	public static ShareInfo parseJsonObj(Object obj) {
		ShareInfo info = new ShareInfo();
		// Declared before the if block so the later user step can see it. It stays null when data
		// is empty or "[]", which skips that step.
		JSONObject dataJson = null;
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			MsgResult msgResult = new MsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");

			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& !jsonObject.optString("data").equals("[]")) {
				dataJson = new JSONObject(jsonObject.optString("data"));
				ShareInfo shareInfo = JsonHttpClient.getObject(dataJson.toString(), new ShareInfo());
				if (shareInfo != null) {
					info = shareInfo;
				}
			}
			info.msgResult = msgResult;
			
			// user is parsed in a separate step and assigned only when getObject returns non-null.
			// In that case it replaces whatever the data mapping set.
			if(dataJson != null && dataJson.has("user")){
				JSONObject jsonUser = new JSONObject(dataJson.optString("user"));				
				UserBrief  user = JsonHttpClient.getObject(jsonUser.toString(), new UserBrief());
				if(user != null){
					info.user = user;
				}				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

}
