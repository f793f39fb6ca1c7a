/*
 * Parses a reply {code, msg, data} into a Feedback built from data, with code and msg kept in
 * msgResult.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class Feedback {

	public String id;

	public String content;

	public String status;

	public int created;

	public MsgResult msgResult;

	/**
	 * Falls back to a blank Feedback when data is empty or "[]", or when getObject returns null.
	 * Any exception is printed and leaves msgResult unset.
	 */
	public static Feedback paraseJsonObj(Object obj) {
		MsgResult msgResult;
		Feedback feedback = new Feedback();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			msgResult = new MsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& !jsonObject.optString("data").equals("[]")) {
				JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
				feedback = JsonHttpClient.getObject(jsonData.toString(), new Feedback());
				if (feedback == null) {
					feedback = new Feedback();
				}
			}
			feedback.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return feedback;
	}

}
