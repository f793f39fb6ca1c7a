/*
 * Parses a reward-creation response. The data object is bound into this class's fields. Credit and
 * dot are read from the top level of the response, beside code and msg, not from inside data. Any
 * exception is caught, and the object built so far is returned.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

/**
 * @类描述:悬赏成功返回结果
 */
public class UKSetRewardUzuanInfo {

	public String id;    //string    任务ID
	public String uid;   //string    创建人UID
	public double coin;
	public String content;
	public String photo;
	public String tag;
	public String location;
	public String latitude;
	public String longitude;
	public String geohash;
	public String address;
	public double total_cash;
	public double total_coin;
	public String status;
	public String created;
	public String updated;
	
	public UKMsgResult msgResult;
	public UKCreditInfo credit;
	public UKDotInfo dot;
	
	public static UKSetRewardUzuanInfo parseJsonObj(Object objRaw) {
		UKSetRewardUzuanInfo setRewardInfo = new UKSetRewardUzuanInfo();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			
			UKMsgResult sMsgResult = new UKMsgResult();
			sMsgResult.msg = jobj.optString("msg");
			sMsgResult.code = jobj.optInt("code");
			
			String data = jobj.optString("data");
			if (!TextUtils.isEmpty(data)&&!data.equals("[]")) {
				// Data is read again and round-tripped through JSONObject. A data value that is
				// not a JSON object throws here, and the catch returns the default instance.
				data = jobj.optString("data");
				JSONObject jObject = new JSONObject(data);
				data = jObject.toString();
				UKSetRewardUzuanInfo setRewardUzuanInfo = JsonHttpClient.getObject(data, new UKSetRewardUzuanInfo());
				if (setRewardUzuanInfo!=null)
					setRewardInfo = setRewardUzuanInfo;
			}
			
			// Looked up on the top-level response, so credit and dot are filled even when data was
			// skipped.
			if (jobj.has("credit")) {
				UKCreditInfo ukCreditInfo = JsonHttpClient.getObject(	jobj.optString("credit"), new UKCreditInfo());
				setRewardInfo.credit = ukCreditInfo;
			}
			
			if (jobj.has("dot")) {
				UKDotInfo ukDotInfo = JsonHttpClient.getObject(	jobj.optString("dot"), new UKDotInfo());
				setRewardInfo.dot = ukDotInfo;
			}
		
			// Assigned last, so an exception anywhere above leaves msgResult null.
			setRewardInfo.msgResult = sMsgResult;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return setRewardInfo;
	}
	
}
