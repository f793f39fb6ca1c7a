/*
 * Parses a login reply into a UKLoginInfo. Profile fields come from the data object, code and msg
 * go into msgResult, and credit and dot are read from the top level of the reply beside data.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录信息
 * 
 */
public class UKLoginInfo implements Serializable {
	public UKMsgResult msgResult;
    public String uid;
	public String username;
	public String avatar;
	public String level;
	public String tag;
	public String city;
	public String album;
	public String motto;
	public String mobile;
	public String impwd;
	public String gender;
	public String birthday;
	public int invite;// 0 没有 1有
	public UKCreditInfo credit;
	public double cash;
	public double coin;
	public UKDotInfo dot;
	public String key;

	/**
	 * Always returns an instance, which is blank when data is empty, "[]" or unparseable.
	 */
	public static UKLoginInfo parseJsonObj(Object obj) {
		UKLoginInfo mTCBean = new UKLoginInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult mResult = new UKMsgResult();
			mResult.msg = json.optString("msg");
			mResult.code = json.optInt("code");
			String data = json.optString("data");
			if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
				// data is re-parsed as a JSONObject first, so a non-object value throws and the
				// catch returns the blank instance without msgResult.
				UKLoginInfo tcBean = JsonHttpClient.getObject(
						new JSONObject(json.optString("data")).toString(), new UKLoginInfo());
				if (tcBean != null) {
					mTCBean = tcBean;
				}
			}
			// This runs only after the data step succeeds.
			mTCBean.msgResult = mResult;

			// A top-level credit overwrites any credit mapped from data.
			if (json.has("credit")) {
				mTCBean.credit = JsonHttpClient.getObject(json.optString("credit"), new UKCreditInfo());
			}

			// A top-level dot is handled the same way and replaces any mapped dot.
			if (json.has("dot")) {
				mTCBean.dot = JsonHttpClient.getObject(json.optString("dot"), new UKDotInfo());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTCBean;
	}
}
