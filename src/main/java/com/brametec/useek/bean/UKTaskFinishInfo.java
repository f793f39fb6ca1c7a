/*
 * Parses a task-finish response. Data is bound into a UKTaskFinishInfo. Credit and dot are then
 * read from the top-level response, parsed again from objRaw, but only when data was present.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class UKTaskFinishInfo {

	public double coin;
	public UKMsgResult msgResult;
	public UKCreditInfo credit;
	public UKDotInfo dot;
	
	public static UKTaskFinishInfo parseJsonObj(Object objRaw) {
		UKTaskFinishInfo taskFinishInfo = new UKTaskFinishInfo();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			
			UKMsgResult tMsgResult = new UKMsgResult();
			tMsgResult.msg = jobj.optString("msg");
			tMsgResult.code = jobj.optInt("code");
			
			String data = jobj.optString("data");
			if (!TextUtils.isEmpty(data)&&!data.equals("[]")) {
				jobj = new JSONObject(data);
				
				UKTaskFinishInfo finishInfo = JsonHttpClient.getObject(jobj.toString(), new UKTaskFinishInfo());
				if (finishInfo!=null) {
					taskFinishInfo = finishInfo;
				}
				
				// The response is parsed again because jobj was replaced by the data object above,
				// and credit and dot sit at the top level.
				jobj = new JSONObject(objRaw.toString());
				UKCreditInfo creditInfo = JsonHttpClient.getObject(jobj.optString("credit"), new UKCreditInfo());
				taskFinishInfo.credit = creditInfo;
				
				UKDotInfo dotInfo = JsonHttpClient.getObject(jobj.optString("dot"), new UKDotInfo());
				taskFinishInfo.dot = dotInfo;
			}
			// Assigned last, so an exception above leaves msgResult null.
			taskFinishInfo.msgResult = tMsgResult;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskFinishInfo;
	}
	
}
