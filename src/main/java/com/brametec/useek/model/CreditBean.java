package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class CreditBean {

	public MsgResult msgResult;
	public Credit credit;
	public Wallet dot;
	public double coin;

	/**
	 * credit and dot are read from the top level of the response, and only when data is non-empty
	 * and not "[]".
	 */
	public static CreditBean parseJsonObj(Object paramObject) {
		
		CreditBean creditbean = new CreditBean();
		MsgResult msgResult = null;
		try {
			JSONObject json = new JSONObject(paramObject.toString());
			msgResult = new MsgResult();
			msgResult.msg = json.optString("msg");
			msgResult.code = json.optInt("code");
			String str2 = json.optString("data");
			if ((!TextUtils.isEmpty(str2)) && (!str2.equals("[]"))) {
				String str3 = json.optString("data");
				JSONObject localJSONObject2 = new JSONObject(str3);
				CreditBean info2 = JsonHttpClient.getObject(localJSONObject2.toString(), new CreditBean());
				if (info2 != null) {
					creditbean = info2;
				}
				// A missing key yields "" from optString, and that empty text is what getObject
				// receives.
				creditbean.credit = JsonHttpClient.getObject(json.optString("credit"), new Credit());
				creditbean.dot = JsonHttpClient.getObject(json.optString("dot"), new Wallet());
			}
			// msgResult is attached last, so it stays null if any earlier step throws.
			creditbean.msgResult = msgResult;
		} catch (Exception localJSONException2) {
			localJSONException2.printStackTrace();
		}
		
		return creditbean;
	}
}
