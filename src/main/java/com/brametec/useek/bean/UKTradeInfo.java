/*
 * Parses a trade response. When the data text is neither empty nor "[]", it is mapped into a new
 * UKTradeInfo, which falls back to a blank instance if the mapping yields null.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 交易相关信息类
 * 
 */
public class UKTradeInfo implements Serializable {
	
	/** 交易id */
	public String id;
	/** 创建时间 */
	public String created;
	/** 更新时间 */
	public String updated;
	/** 收入获得者ID */
	public String to_uid;
	/** 付款人ID */
	public String from_uid;
	/** 原因 */
	public String reason;
	/** 信用 */
	public UKMyselfRewardInfo credit;
	/** 币 */
	public double coin;
	/** 现金 */
	public double cash;
	/** 交易凭证 */
	public String url;
	/** 交易状态 */
	public String status;
	/** 交易类型 */
	public String type;
	
	public UKMsgResult msgResult;
	
	public static UKTradeInfo parseJsonObj(Object obj) {
		UKTradeInfo mtInfo = new UKTradeInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult result = new UKMsgResult();
			result.code = json.optInt("code");
			result.msg = json.optString("msg");
			String data = json.optString("data");
			if (!TextUtils.isEmpty(data)&& !data.equals("[]")) {
				// Unlike most sibling parsers, the raw data string is handed to getObject without
				// first being parsed into a JSONObject.
				mtInfo = (UKTradeInfo)JsonHttpClient.getObject(data, new UKTradeInfo());
				if (null == mtInfo) {
					mtInfo = new UKTradeInfo();
				}
			}
			// Reached only when nothing above throws; otherwise the returned object has no
			// msgResult.
			mtInfo.msgResult = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mtInfo;
  }
}
