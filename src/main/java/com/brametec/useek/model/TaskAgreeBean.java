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
	

	/**
	 * Never returns null. If any step throws, the bean is returned with msgResult still null.
	 */
	public static TaskAgreeBean parseJsonObj(Object paramObject) {
		TaskAgreeBean user = new TaskAgreeBean();
		MsgResult msgResult = null;
		try {
			JSONObject json = new JSONObject(paramObject.toString());
			msgResult = new MsgResult();
			msgResult.msg = json.optString("msg");
			msgResult.code = json.optInt("code");
			String str2 = json.optString("data");
			// Empty data or the literal "[]" means no record; the bean then holds only code and
			// msg.
			if ((!TextUtils.isEmpty(str2)) && (!str2.equals("[]"))) {
				String str3 = json.optString("data");
				JSONObject localJSONObject2 = new JSONObject(str3);
				TaskAgreeBean info2 = JsonHttpClient.getObject(localJSONObject2.toString(), new TaskAgreeBean());
				// A null from getObject keeps the blank bean, so msgResult can still be attached.
				if (info2 != null) {
					user = info2;
				}
			}
			user.msgResult = msgResult;
		} catch (Exception localJSONException2) {
			localJSONException2.printStackTrace();
		}
		
		return user;
	}
}
