/*
 * Holds one price-negotiation record for a task and parses it from a server response, with the
 * result code and message.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class TaskAgreeBean {
	
	public String id;
	public String task_id;// 任务id
	public String uid;// 发布任务的用户id
	public String agree_time; // 议价时间
	public String agreed; // 是否同意议价
	public String cash; // 议价金额
	public MsgResult msgResult;
	

	public static TaskAgreeBean parseJsonObj(Object obj) {
		TaskAgreeBean user = new TaskAgreeBean();
		MsgResult msgResult = null;
		try {
			JSONObject json = new JSONObject(obj.toString());
			msgResult = new MsgResult();
			msgResult.msg = json.optString("msg");
			msgResult.code = json.optInt("code");
			String data = json.optString("data");
			// Empty data or [] keeps a blank bean. msgResult is still set unless the outer JSON
			// cannot be parsed.
			if ((!TextUtils.isEmpty(data)) && (!data.equals("[]"))) {
				JSONObject dataJson = new JSONObject(json.optString("data"));
				TaskAgreeBean parsed = JsonHttpClient.getObject(dataJson.toString(), new TaskAgreeBean());
				if (parsed != null) {
					user = parsed;
				}
			}
			user.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return user;
	}
}
