/*
 * Turns a server reply into a message/code result plus an optional payload holding an id.
 * parseJsonObj reads msg and code, and maps data through ApiClient only when it holds something.
 * toString prints both parts for logging.
 */
package com.brametec.useek.activity.login.bean;

import android.text.TextUtils;

import com.brametec.useek.net.AppComponents.ApiClient;
import com.brametec.useek.bean.UKMsgResult;

import org.json.JSONObject;

public class UKFindpwdBean {

	public UKMsgResult msgResult;
	public UKFindpwdData data;

	public static class UKFindpwdData {
		public String id;

		@Override
		public String toString() {
			return "UKFindpwdData [id=" + id + "]";
		}

	}

	/**
	 * Missing keys give optString's "" and optInt's 0. A null result or malformed JSON is caught
	 * below, so the bean comes back with msgResult and data both null.
	 */
	public static UKFindpwdBean parseJsonObj(Object result) {
		UKFindpwdBean findpwdBean = new UKFindpwdBean();

		try {
			JSONObject jsonObj = new JSONObject(result.toString());

			UKMsgResult msgResult = new UKMsgResult();
			msgResult.msg = jsonObj.optString("msg");
			msgResult.code = jsonObj.optInt("code");
			findpwdBean.msgResult = msgResult;

			String dataStr = jsonObj.optString("data");
			// An empty string or a literal empty array both mean no payload. For example
			// {"code":0,"data":[]} gives a bean with code 0 and data left null.
			if (!TextUtils.isEmpty(dataStr) && !dataStr.equals("[]")) {
				UKFindpwdData data = new UKFindpwdData();
				data = ApiClient.getObject(jsonObj.optString("data"), data);
				findpwdBean.data = data;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return findpwdBean;
	}

	@Override
	public String toString() {
		if (msgResult == null) {
			return "UKFindpwdBean [data=" + data + ", msgResult=null]";
		}
		return "UKFindpwdBean [data=" + data + ", msg=" + msgResult.msg
				+ ", code=" + msgResult.code + "]";
	}
}
