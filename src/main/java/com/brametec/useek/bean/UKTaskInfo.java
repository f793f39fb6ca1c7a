/*
 * Turns a single-task JSON response into a UKTaskInfo. The envelope's code and msg become a
 * UKMsgResult, and the data object is mapped through JsonHttpClient.getObject. The audio, receive,
 * comment and receive_list sections are then built by hand into their holder objects.
 * UKTaskListInfo reuses the class as a list row and fills listBanner, listBannerTag and ADinfo.
 * Exceptions are caught and printed, so the caller gets a non-null object that may be only partly
 * filled.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.bean.UKReceiveBodyInfo.UKReceiveManInfo;
import com.brametec.useek.bean.UKTaskComModels.UKComModels;
import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKTaskInfo implements Serializable {
	private static final long serialVersionUID = -783336870253552178L;
	/** 话题ID */
	public String id;
	/** 话题所属用户信息 */
	public UKTaskUserInfo user;
	/** 用户ID */
	public String uid;
	/** 接受用户信息 */
	public UKReceiveUserInfo taskUserList;
	/** 时间戳 */
	public long created;
	/** 更新时间 */
	public String updated;
	/** 地址 */
	public String address;
	/** 经度 */
	public String longitude;
	/** 纬度 */
	public String latitude;
	/** GEO定位经纬度 */
	public String geohash;
	/** 条件 */
	public int period;
	/** 配额 */
	public int quota;
	/** 是否支付 */
	public int is_prepay;
	/** 定位 */
	public String location;
	/** 话题内容 */
	public String content;
	/** 话题内容标签 */
	public String tag[];
	/** 图片 */
	public String[] photo;
	/** 获得币的总数 */
	public double total_coin;
	/** 获得现金总数 */
	public double total_cash;
	/** 币 */
	public double coin;
	/** 现金 */
	public double cash;
	/** 截至时间 */
	public String deadline;
	/** 状态 */
	public int status;

	/** 评论数量 */
	public String comment_nums;
	/** 是否同问 */
	public int is_metoo;
	/** 是否被支持 */
	public int is_agreed;
	/** 同问数量 */
	public String metoo_nums;
	/** 支持数量 */
	public int agreed;
	/** 专题话题id */
	public String topic_id;
	/** 接受 */
	public int is_receive;
	public int custom_sort;
	/** 等级， 国家 */
	public String rank;

	/** 回复列表 */
	public UKTaskComModels comment;
	
	/** 录音信息 */
	public UKAudioInfo audioInfo;

	/** 话题信息 */
	public UKBannerInfo topic;

	/** 横幅列表 */
	public List<UKBannerInfo> listBanner = new ArrayList<UKBannerInfo>();

	public List<UKBannerInfo> listBannerTag = new ArrayList<UKBannerInfo>();

	/** 广告信息 */
	public UKBannerInfo ADinfo = null;

	/**
	 * Filled from the response envelope's code and msg at the end of parseJsonObj; it stays null
	 * when parsing throws before that point.
	 */
	public UKMsgResult msgResult;
	
	/**
	 * Created eagerly so parseJsonObj can write count, next and receivers straight into it; it
	 * stays empty when receive_list is absent or "[]".
	 */
	public UKReceiveBodyInfo receiveBody = new UKReceiveBodyInfo();
	
	public static UKTaskInfo parseJsonObj(Object obj) {
		
		UKTaskInfo taskInfo = new UKTaskInfo();
		try {
			// A null obj throws here; the exception is caught below and the blank UKTaskInfo is
			// returned with msgResult null.
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult result = new UKMsgResult();
			result.msg = json.optString("msg");
			result.code = json.optInt("code");
			String data = json.optString("data");
			
			if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
				JSONObject taskJson = new JSONObject(json.optString("data"));
				taskInfo = (UKTaskInfo)JsonHttpClient.getObject(taskJson.toString(), new UKTaskInfo());
				// getObject's result replaces the placeholder, so a null result is swapped for a
				// blank instance before any section is written into it.
				if (null == taskInfo) {
					taskInfo = new UKTaskInfo();
				}
			
				// 录音信息
				taskInfo.audioInfo = (UKAudioInfo)JsonHttpClient.getObject(taskJson.optString("audio"), new UKAudioInfo());
				
				// 解析接受用户列表
				JSONObject json_receive = taskJson.optJSONObject("receive");
				UKReceiveUserInfo userInfo = new UKReceiveUserInfo();
				// receive is read with optJSONObject, so a missing receive section yields null and
				// this call throws, ending the parse with msgResult unset.
				userInfo.count = json_receive.optInt("count");
				JSONArray array = new JSONArray(json_receive.optString("items"));
				for (int j = 0 ; j < array.length(); j ++) {
					UKTaskUserInfo userInfo2 = (UKTaskUserInfo)JsonHttpClient.getObject(array.get(j).toString(), new UKTaskUserInfo());
					userInfo.recUserList.add(userInfo2);
				}
			    taskInfo.taskUserList = userInfo;

				// getJSONObject and getJSONArray make comment and its items required; without them
				// a JSONException aborts the rest of the parse.
				JSONObject coms = taskJson.getJSONObject("comment");
				UKTaskComModels taskcoms = new UKTaskComModels();
				taskcoms.count = coms.optInt("count");
				taskcoms.next = coms.optInt("next");
				JSONArray comArray = coms.getJSONArray("items");
				if (null != comArray && !comArray.equals("[]")) {
					for (int i = 0; i < comArray.length(); i++) {
						UKComModels uKComModels = (UKComModels)JsonHttpClient.getObject(comArray.get(i).toString(), new UKComModels());
						// Each comment is read twice: once mapped to UKComModels, and once as raw
						// JSON to reach its reply array. The reply entries become that comment's
						// replyList, so replies are nested only one level deep.
						JSONObject jsonCom = new JSONObject(comArray.get(i).toString());
						String replyStr= jsonCom.optString("reply");
						if (!TextUtils.isEmpty(replyStr) && !replyStr.equals("[]")) {
							JSONArray replyArray = new JSONArray(replyStr);
							for (int j = 0; j < replyArray.length(); j++) {
								UKComModels com = (UKComModels)JsonHttpClient.getObject(replyArray
										.get(j).toString(), new UKComModels());
								uKComModels.replyList.add(com);

							}
						}
						taskcoms.mTaskComModels.add(uKComModels);
					}
				}
				taskInfo.comment = taskcoms;
				
				String receive = taskJson.optString("receive_list");
				if (!TextUtils.isEmpty(receive) && !receive.equals("[]")) {
					JSONObject recObj = taskJson.optJSONObject("receive_list");
					taskInfo.receiveBody.count = recObj.optInt("count"); 
					taskInfo.receiveBody.next = recObj.optInt("next"); 
					JSONArray items = recObj.optJSONArray("items");
					if (null != items) {
						for (int z = 0; z < items.length(); z++) {
							// Unlike the comment loop, receivers that map to null are dropped
							// instead of added.
							UKReceiveManInfo manInfo = (UKReceiveManInfo)JsonHttpClient.getObject(items.opt(z).toString(), new UKReceiveManInfo());
							if (null != manInfo) {
								taskInfo.receiveBody.mListReceive.add(manInfo);
							}
						}
					}
				}
			} 
			taskInfo.msgResult = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskInfo;
	}
}
