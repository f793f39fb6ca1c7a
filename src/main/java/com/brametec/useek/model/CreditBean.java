/*
 * Parses a server response into a CreditBean with the result code and message, plus the fields
 * mapped from data.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class CreditBean {

	public MsgResult msgResult;
	public Credit credit;
	public Wallet dot;
	public double coin;

	public static CreditBean parseJsonObj(Object obj) {
		
		CreditBean creditbean = new CreditBean();
		MsgResult msgResult = null;
		try {
			JSONObject json = new JSONObject(obj.toString());
			msgResult = new MsgResult();
			msgResult.msg = json.optString("msg");
			msgResult.code = json.optInt("code");
			String data = json.optString("data");
			// Empty data or an empty JSON array skips the body, leaving only msgResult set.
			if ((!TextUtils.isEmpty(data)) && (!data.equals("[]"))) {
				JSONObject dataJson = new JSONObject(json.optString("data"));
				CreditBean parsed = JsonHttpClient.getObject(dataJson.toString(), new CreditBean());
				if (parsed != null) {
					creditbean = parsed;
				}
				// credit and dot are read from the top level of the response, not from data, and
				// only when data is non-empty.
				creditbean.credit = JsonHttpClient.getObject(json.optString("credit"), new Credit());
				creditbean.dot = JsonHttpClient.getObject(json.optString("dot"), new Wallet());
			}
			creditbean.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return creditbean;
	}
}
