/*
 * Parses a reply {code, msg, data} into a FindPwdResult. Its data holds the FindPwdData built from
 * the data field, and code and msg go into msgResult.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class FindPwdResult {

	public FindPwdData data;

	public MsgResult msgResult;

	/**
	 * msgResult is set before data is read, so it is present even when data is empty, "[]" or
	 * fails to map. In those cases data stays null.
	 */
	public static FindPwdResult parseJsonObj(Object obj) {
		FindPwdResult result = new FindPwdResult();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			MsgResult msgResult = new MsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			result.msgResult = msgResult;
			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& !jsonObject.optString("data").equals("[]")) {
				result.data = JsonHttpClient.getObject(jsonObject.optString("data"), new FindPwdData());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static class FindPwdData {

		public String id;

		@Override
		public String toString() {
			return "UKFindpwdData [id=" + id + "]";
		}

	}

	@Override
	public String toString() {
		// Requires msgResult to be non-null, which parseJsonObj ensures unless the reply text
		// itself fails to parse.
		return "UKFindpwdBean [data=" + data + ", msg=" + msgResult.msg + ", code=" + msgResult.code + "]";
	}

}
