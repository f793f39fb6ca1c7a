/*
 * Holds the app configuration reply and builds it in parseJsonObj in two passes. The first pass
 * maps the data object onto the fields in one call. The second pass reads IM_BIZ into mapBiz,
 * SPLASH_SCREEN into a banner and TASK_TOPIC into listTopic by hand. Each step runs inside one try
 * block, so a failure keeps everything set before it and skips the rest.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取配置信息 app/config
 * 
 */
public class UKAppConfigInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These defaults survive only in a config built without server data, for example when data is
	 * empty or "[]".
	 */
	public String id = "1";
	public String LATEST_VERSION;	//最新版本号
	public int LANDING_VIEW = 2;		//登陆时视图位 1兵工 2登陆 3注册
	public int TASK_MAX_CASH;
	public String SHARE_LOGO_PATH;
	public String ROBOT_UID;
	public String OTA_VERSION;
	public int IM_STATUS;
	/**
	 * Gson maps the JSON key REWARD_MSG onto this field.
	 */
	@SerializedName("REWARD_MSG")
	public String[] rewardMsg;//奖励描述
	public UKMsgResult mResult;
	/**
	 * This is filled only from IM_BIZ. Values are read with getString, so they are stored in their
	 * string form.
	 */
	public Map<String, String> mapBiz = new HashMap<>();
	public UKIMTradeSwitchInfo	IM_TRADE;
	public ImNotify IM_NOTIFY;
	public String delay_days;
	public String TS;
	public String A_LATEST_VERSION;//Android 最新版本号
	public String A_DOWNLOAD_URL;//下载地址
	public String A_WHATS_NEW;//更新说明
	public String A_OTA_VERSION;

	public UKBannerInfo SPLASH_SCREEN;	// 过度页配置
	/**
	 * Topics are appended in the order of the TASK_TOPIC array.
	 */
	public List<UKBannerInfo> listTopic = new ArrayList<>();
	
	public static class ImNotify implements Serializable{
		public String fol_tt;//节点－关注内容 string
		public String cmt_tt;//节点－评论内容 string
		public String rpl_tt;//节点－回复内容 string
		public String fns_tt;//节点－勾勾关注 string
		public String fns_dt;//节点－勾勾评论 string
		public String rcv_tt;//节点－接受人告诉对方 开始干活 string
		public String agr_tt;//节点－雇主告诉接受人同意他开始 string
		public String adp_hb;//录音节点－接受人提醒放工 录音md5 string
		public String adp_dt;//录音节点－接受人提醒放工 时长 秒 string
		public String thx_hb;//录音节点－雇主告诉接受人干的好 录音md5 string
		public String thx_dt;//录音节点－雇主告诉接受人干的好 时长 秒 string
		public String thx_tt;//节点－雇主告诉接受人干的好 录音 string
		public String pay_dt;//录音节点－雇主告诉接受人付钱 时长 秒 string
		public String pay_tt;
	}
	
	//解析数据
	public static UKAppConfigInfo parseJsonObj(Object obj){
		UKAppConfigInfo appConfig = new UKAppConfigInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult mResult = new UKMsgResult();
			mResult.code = json.optInt("code");
			mResult.msg = json.optString("msg");
			String data = json.optString("data");
			// Empty data or "[]" keeps the default instance.
			if(!TextUtils.isEmpty(data) && !data.equals("[]")){
				UKAppConfigInfo goodDesc = JsonHttpClient.getObject(data, new UKAppConfigInfo());
				if(goodDesc != null){
					appConfig = goodDesc;
				}
			}
			// msgResult is set before the manual parsing, so it survives any failure further down.
			appConfig.mResult = mResult;
			// This is null when data is missing or is not an object. The next line then throws,
			// and the catch returns the config without the map, splash or topics.
			JSONObject jsonData = json.optJSONObject("data");
			String strBizes = jsonData.optString("IM_BIZ");
			if(!TextUtils.isEmpty(strBizes) && !strBizes.equals("[]")){
				JSONObject jsonbizes = new JSONObject(strBizes);
				// For example, IM_BIZ {"a":"x","b":2} yields mapBiz a→"x" and b→"2".
				Iterator keys = jsonbizes.keys();
				while(keys.hasNext()){
					String key = keys.next().toString();
					String value = jsonbizes.getString(key);
					appConfig.mapBiz.put(key, value);
				}
			}

			// The splash banner is replaced only when the key holds an object.
			JSONObject splashScreen = jsonData.optJSONObject("SPLASH_SCREEN");
			if (splashScreen != null) {
				UKBannerInfo banner = JsonHttpClient.getObject(splashScreen.toString(), new UKBannerInfo());
				if ( banner != null) {
					appConfig.SPLASH_SCREEN = banner;
				}
			}

			// getJSONArray throws when TASK_TOPIC is missing or is not an array. The catch then
			// leaves listTopic empty but keeps the map and splash set above.
			JSONArray topicArray = jsonData.getJSONArray("TASK_TOPIC");
			if (topicArray != null) {
				for (int i = 0; i < topicArray.length(); i++) {
					UKBannerInfo banner = JsonHttpClient.getObject(topicArray.opt(i).toString(), new UKBannerInfo());
					appConfig.listTopic.add(banner);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return appConfig;
	}
}
