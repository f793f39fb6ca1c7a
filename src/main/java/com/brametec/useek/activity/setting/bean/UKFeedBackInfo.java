/*
 * Holds one feedback record and builds it from a server response, attaching the response code and
 * message as msgResult.
 */
package com.brametec.useek.activity.setting.bean;

import android.text.TextUtils;

import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.net.api.ApiClient;

import org.json.JSONObject;

/**
 * @ClassName: UKFeedBackInfo 
 */
public class UKFeedBackInfo {
	public String id;			// 反馈id
	public int created;			// 反馈时间
	public String content;		// 反馈内容
	public String status;		// 反馈是否已查看
	public UKMsgResult msgResult;
	
	public static UKFeedBackInfo paraseJsonObj(Object resultObj) {
		UKFeedBackInfo feedBackInfo = new UKFeedBackInfo();
		try {
			JSONObject obj = new JSONObject(resultObj.toString());
			UKMsgResult result = new UKMsgResult();
			result.msg = obj.optString("msg");
			result.code = obj.optInt("code");
			String data = obj.optString("data");
			// An empty data field or an empty JSON array leaves a blank record with only msgResult
			// set. If ApiClient.getObject returns null, the blank record is also kept.
			if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
				JSONObject feedBack = new JSONObject(data);
				UKFeedBackInfo flag = ApiClient.getObject(feedBack.toString(), new UKFeedBackInfo());
				if (flag != null) {
					feedBackInfo = flag;
				}
			}
			feedBackInfo.msgResult = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return feedBackInfo;
	}
}
