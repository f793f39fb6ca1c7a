/*
 * Parses a reply whose data.param object holds the fields of PayParams. The package value of param
 * is copied into packageValue, and code and msg go into msgResult.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams {

	public String appid;
	public String partnerid;
	public String noncestr;
	public String timestamp;
	public String packageValue;

	public String sign;
	public String prepayid;

	public MsgResult msgResult;

	public static PayParams parseJsonObj(Object obj) {
		MsgResult msgResult;
		PayParams payParams = new PayParams();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			msgResult = new MsgResult();
			msgResult.code = jsonObject.optInt("code");
			msgResult.msg = jsonObject.optString("msg");
			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& !jsonObject.optString("data").equals("[]")) {
				JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
				// getObject reads param, not data itself. package is copied by hand afterwards
				// because package is a Java keyword and cannot be a field name.
				payParams = JsonHttpClient.getObject(jsonData.optString("param"), new PayParams());
				if (payParams != null) {
					JSONObject jsonGetParam = new JSONObject(jsonData.optString("param"));
					payParams.packageValue = jsonGetParam.optString("package");
				} else {
					payParams = new PayParams();
				}
			}

			payParams.msgResult = msgResult;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payParams;
	}

}
