/*
 * Builds payment request parameters from an order response. data.out_trade_no is kept, data.param
 * is mapped into a WXPayInfo, and the envelope result is attached last.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付相关信息类
 * 
 */
public class WXPayInfo {
	/** 商户号 */
	public String  partnerid;
	/** 随机字符串 */
	public String  noncestr;
	/** 时间戳 */
	public String  timestamp;
	/** 签名 */
	public String  sign;
	/** package字段 */
	public String  packageValue;
	/** appID */
	public String  appid;
	/** 预支付交易会话ID */
	public String  prepayid;
	/** 交易号 */
	public String out_trade_no;
	
	public UKMsgResult msgResult;
	
	public static WXPayInfo parseJsonObj(Object obj) {
		WXPayInfo mWXPayInfo = new WXPayInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult result = new UKMsgResult();
			result.code = json.optInt("code");
			result.msg = json.optString("msg");
			String data = json.optString("data");
			if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
				JSONObject obj1 = new JSONObject(data);
				mWXPayInfo.out_trade_no = obj1.optString("out_trade_no");
				// If param cannot be mapped, the first instance is kept, holding only out_trade_no
				// and msgResult.
				WXPayInfo payInfo = (WXPayInfo) JsonHttpClient.getObject(obj1.optString("param"), new WXPayInfo());
				if (null != payInfo) {
					JSONObject object = new JSONObject(obj1.optString("param"));
					// package is a Java keyword and cannot be a field name, so it is read by hand
					// into packageValue.
					payInfo.packageValue = object.optString("package");
					payInfo.out_trade_no = mWXPayInfo.out_trade_no;
					mWXPayInfo = payInfo;
				}
			} 
			mWXPayInfo.msgResult = result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mWXPayInfo;
	}
}
