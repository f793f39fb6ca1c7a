/*
 * Holds a user's profile and parses it from a server response. The result code and message come
 * from the top level, the profile fields from data, and the credit and wallet objects from their
 * own keys.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class ProfileBean {

	public MsgResult msgResult;
	public String created;
	public String updated;
	public String uid;
	public String tag;
	public String location;
	public String status;
	public String content;
	public String id;
	public double coin;
	public double total_coin;
	public double total_cash;
	public String address;
	public String geohash;
	public String latitude;
	public String longitude;
	public String photo;
	public Credit credit;
	public Wallet dot;

	public static ProfileBean parseJsonObj(Object obj) {
		
		ProfileBean user = new ProfileBean();
		MsgResult msgResult = null;
		try {
			JSONObject json = new JSONObject(obj.toString());
			msgResult = new MsgResult();
			msgResult.msg = json.optString("msg");
			msgResult.code = json.optInt("code");
			String data = json.optString("data");
			// Empty data or [] leaves the profile fields at their defaults.
			if ((!TextUtils.isEmpty(data)) && (!data.equals("[]"))) {
				JSONObject dataJson = new JSONObject(json.optString("data"));
				
				// JsonHttpClient maps the fields into a fresh bean; a null result keeps the blank
				// one.
				ProfileBean parsed = JsonHttpClient.getObject(dataJson.toString(), new ProfileBean());
				if (parsed != null) {
					user = parsed;
				}
			}
			// Unlike CreditBean, credit and dot are read from the top level whenever the keys
			// exist, even when data is empty.
			if(json.has("credit")){
				user.credit = JsonHttpClient.getObject(json.optString("credit"), new Credit());
			}
			if(json.has("dot")){
				user.dot = JsonHttpClient.getObject(json.optString("dot"), new Wallet());
			}
			user.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return user;
	}
}
