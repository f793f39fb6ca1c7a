/*
 * Turns a reply of the form {code, msg, data} into an AppConfig. The data object supplies the
 * config fields, its IM_BIZ object is copied key by key into mapBiz, and code and msg go into
 * mResult. Any exception is printed, and the partly built config is returned.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/*
 * APP相关的信息
 */
public class AppConfig {

	/**
	 * Starts as "1", so the default config returned when data is empty or "[]" carries that id.
	 */
	public String id = "1";

	public String LATEST_VERSION;

	public String OTA_VERSION;

	public int IM_STATUS;

	public int TASK_MAX_CASH;

	public String A_DOWNLOAD_URL;

	// 如果当前状态下载成功后保存的最新版本号
	public String A_LATEST_VERSION;

	public String A_OTA_VERSION;
	// 提示更新时在更新公告上显示的内容
	public String A_WHATS_NEW;

	public NotifySettings IM_NOTIFY;

	public String SHARE_LOGO_PATH;

	public String TS;

	/** Days an order's deadline is put off by when its buyer delays it. */
	public String delay_days;

	// 回调数据
	public MsgResult mResult;

	// 回调biz数据
	public Map<String, String> mapBiz = new HashMap<String, String>();

	/**
	 * Builds from data only when data is non-empty and not "[]". Otherwise, or when getObject
	 * returns null, the fresh default config is kept.
	 */
	public static AppConfig parseJsonObj(Object obj) {
		AppConfig appConfig = new AppConfig();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			MsgResult mResult = new MsgResult();
			mResult.code = jsonObject.optInt("code");
			mResult.msg = jsonObject.optString("msg");
			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& !jsonObject.optString("data").equals("[]")) {
				AppConfig mConfig = JsonHttpClient.getObject(jsonObject.optString("data"), new AppConfig());
				if (mConfig != null) {
					appConfig = mConfig;
				}
			}
			// optJSONObject gives null when data is missing or is not an object, such as "[]". biz
			// then falls back to an empty string and mapBiz stays empty.
			JSONObject jsonData = jsonObject.optJSONObject("data");
			String biz = jsonData == null ? "" : jsonData.optString("IM_BIZ");
			if (!TextUtils.isEmpty(biz) && !biz.equals("[]")) {
				JSONObject BrizObj = new JSONObject(biz);
				Iterator it = BrizObj.keys();
				while (it.hasNext()) {
					String key = it.next().toString();
					// Example: data {"IM_BIZ":{"a":"1","b":"2"}} gives mapBiz {a=1, b=2}.
					String keyValue = BrizObj.getString(key);
					appConfig.mapBiz.put(key, keyValue);
				}
			}
			// Set only after every earlier step succeeds, so an exception before this point leaves
			// mResult unset.
			appConfig.mResult = mResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appConfig;
	}

	public static class NotifySettings {

		public String adp_dt; // 交易成功通知
		public String adp_hb; // 交易提现通知
		public String agr_tt; // 创建任务通知
		public String cmt_tt; // 任务评论通知
		public String fns_dt; // 任务完成通知
		public String fns_tt; // 任务完成通知
		public String fol_tt; // 关注通知
		public String pay_dt; // 订单待支付通知
		public String pay_tt;// 任务待支付通知
		public String rpl_tt; // 评论回复通知
		public String rcv_tt; // 接收任务通知
		public String thx_tt; // 打赏理赔通知
		public String thx_hb; // 红包提示
		public String thx_dt; // 打赏理赔通知
	}

}
