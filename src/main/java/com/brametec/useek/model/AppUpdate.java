/*
 * Parses a reply {code, msg, data} into an AppUpdate whose fields come from data, with code and
 * msg kept in msgResult.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class AppUpdate {

	public String biz;
	public String name;
	public String md5;
	public String title;

	public String url;

	public MsgResult msgResult;

	/**
	 * Returns a blank AppUpdate when data is empty or "[]", or when getObject yields null. Because
	 * exceptions are caught and printed, msgResult is set only if nothing throws.
	 */
	public static AppUpdate parseJsonObj(Object obj) {
		MsgResult msgResult;
		AppUpdate update = new AppUpdate();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			msgResult = new MsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& !jsonObject.optString("data").equals("[]")) {
				JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
				update = JsonHttpClient.getObject(jsonData.toString(), new AppUpdate());
				if (update == null) {
					update = new AppUpdate();
				}
			}
			update.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}

}
