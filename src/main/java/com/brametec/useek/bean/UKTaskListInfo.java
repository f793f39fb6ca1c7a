/*
 * Parses a paged task-list response into UKTaskListInfo. Paging counters and a user list come from
 * the data object, and each entry of data.items becomes a UKTaskInfo. The first entry also carries
 * the page's banner and icon lists. Entries of data.embed become advertisement rows; they are
 * sorted by their sort value and inserted into mTaskList at that index once the real tasks are in
 * place. Errors are caught and printed, and a partly filled object is returned.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.bean.UKBannerInfo.UKBannerTagInfo;
import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKTaskListInfo {

	/**
	 * Real tasks in response order, with advertisement rows spliced in at their sort positions at
	 * the end of parsing.
	 */
	public List<UKTaskInfo> mTaskList = new ArrayList<UKTaskInfo>();
	public int next;
	public int count;
	public int user_num;
	public int follow;
	public List<UKTaskUserInfo> userList = new ArrayList<UKTaskUserInfo>();
	public UKMsgResult mMsgResult;
	/** The nearby search's answer (top level): its tasks and the next page's start. */
	public List<UKTaskInfo> tasks;
	public String rank;
	public static UKTaskListInfo parseJsonObj(Object obj) {
		UKTaskListInfo mUKTaskListInfo = new UKTaskListInfo();
		try {
			JSONObject object = new JSONObject(obj.toString());
			UKMsgResult result = new UKMsgResult();
			result.msg = object.optString("msg");
			result.code = object.optInt("code");
			// Set before any data parsing, so code and msg survive even if a later step throws.
			mUKTaskListInfo.mMsgResult = result;
			JSONObject data = object.optJSONObject("data");
						
			// 获取hero列表
			JSONArray heroArrays = data.optJSONArray("embed");	
			List<UKBannerInfo> hero = new ArrayList<UKBannerInfo>();
			if (null != heroArrays) {
				
				for (int i = 0 ; i < heroArrays.length(); i ++) {
					UKBannerInfo info = (UKBannerInfo)JsonHttpClient.getObject(heroArrays.optJSONObject(i).toString(), new UKBannerInfo());
					if (null != info) {
						hero.add(info);
					}
				}
			}
			
			mUKTaskListInfo.next = data.optInt("next");
			mUKTaskListInfo.count = data.optInt("count");
			mUKTaskListInfo.follow = data.optInt("follow");
			mUKTaskListInfo.user_num = data.optInt("user_num");
			
			
			// 解析用户信息
			JSONArray recUserArray = data.optJSONArray("user");
			if (null != recUserArray) {
				for (int j = 0 ; j < recUserArray.length(); j ++) {
					UKTaskUserInfo userInfo2 = (UKTaskUserInfo)JsonHttpClient.getObject(recUserArray.opt(j).toString(), new UKTaskUserInfo());
					mUKTaskListInfo.userList.add(userInfo2);
				}
				
			}
							
			// items is required: if the array is missing, this throws, leaving mTaskList empty and
			// inserting no advertisements, while counters and userList already parsed stay set.
			JSONArray arrays = data.getJSONArray("items");
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject mJsonObject = arrays.optJSONObject(i);
				UKTaskInfo taskInfo = (UKTaskInfo)JsonHttpClient.getObject(mJsonObject.toString(), new UKTaskInfo());
							
				// 录音信息

				taskInfo.audioInfo = (UKAudioInfo)JsonHttpClient.getObject(mJsonObject.optString("audio"), new UKAudioInfo());
				// Page-level banner and icon arrays are attached only to the task at index 0;
				// every later task keeps empty listBanner and listBannerTag.
				if (i == 0) {// 0 卡片下标
					
					// 获取itemBanner列表
					JSONArray bannerArrays = data.optJSONArray("banner");					
					if (null != bannerArrays) {
						for (int k = 0 ; k < bannerArrays.length(); k ++) {
							JSONObject mjson= bannerArrays.optJSONObject(k);
							UKBannerInfo bannerInfo = (UKBannerInfo)JsonHttpClient.getObject(mjson.toString(), new UKBannerInfo());
							if (null != bannerInfo) {
								// A kv value that is neither empty nor "[]" is parsed as an
								// object, mapped to UKBannerTagInfo and stored as the banner's kv;
								// otherwise kv keeps whatever the mapping gave it.
								String kvStr = mjson.optString("kv");
								if (!TextUtils.isEmpty(kvStr) && !kvStr.equals("[]")) {
									JSONObject jsonTag = new JSONObject(kvStr);
									UKBannerTagInfo tagInfo = (UKBannerTagInfo)JsonHttpClient.getObject(jsonTag.toString(), new UKBannerTagInfo());
									if (null != tagInfo) {
										bannerInfo.kv = tagInfo;
									}
								}
								
								taskInfo.listBanner.add(bannerInfo);
							}
						}
					}
					
					// 获取推荐列表
					JSONArray iconArrays = data.optJSONArray("icon");					
					if (null != iconArrays) {
						for (int k = 0 ; k < iconArrays.length(); k ++) {
							JSONObject mjson= iconArrays.optJSONObject(k);
							UKBannerInfo info = (UKBannerInfo)JsonHttpClient.getObject(mjson.toString(), new UKBannerInfo());
							if (null != info) {
								String kvStr = mjson.optString("kv");
								 if (!TextUtils.isEmpty(kvStr) && !kvStr.equals("[]")) {
									JSONObject jsonTag = new JSONObject(kvStr);
									UKBannerTagInfo tagInfo = (UKBannerTagInfo)JsonHttpClient.getObject(jsonTag.toString(), new UKBannerTagInfo());
									if (null != tagInfo) {
										info.kv = tagInfo;
									}
								}
								 
								taskInfo.listBannerTag.add(info);
							}
						}
					}
				}
				String recevStr = mJsonObject.optString("receive");
				// An empty or "[]" receive string leaves taskUserList null.
				if (!TextUtils.isEmpty(recevStr) && !recevStr.equals("[]")) {
					// 解析接受用户列表	
					JSONObject json_receive = new JSONObject(mJsonObject.optString("receive"));
					UKReceiveUserInfo userInfo = new UKReceiveUserInfo();
					userInfo.count = json_receive.optInt("count");
					String items = json_receive.optString("items");
					// taskUserList is assigned only inside this check, so a receive object whose
					// items are empty or "[]" also leaves it null, even though count was read.
					if (!TextUtils.isEmpty(items) && !items.equals("[]")) {		
						JSONArray array = new JSONArray(items);
						for (int j = 0 ; j < array.length(); j ++) {
							UKTaskUserInfo userInfo2 = (UKTaskUserInfo)JsonHttpClient.getObject(array.get(j).toString(), new UKTaskUserInfo());
							userInfo.recUserList.add(userInfo2);
						}
						
					 taskInfo.taskUserList = userInfo;
					} 
				}
				mUKTaskListInfo.mTaskList.add(taskInfo);				
			}
			// 广告信息
			if (hero.size() > 0) {
				// Sorting ascending by sort lets each later insert land on its own index. With
				// tasks A B C D and ads of sort 1 and 3, inserting at 1 gives A ad B C D, then
				// inserting at 3 gives A ad B ad C D.
				Collections.sort(hero, new Comparator<UKBannerInfo>() {

					@Override
					public int compare(UKBannerInfo lhs, UKBannerInfo rhs) {
						return lhs.sort - rhs.sort;
					}
				});
				
				for (UKBannerInfo info : hero) {
					UKTaskInfo taskInfo = new UKTaskInfo();
					taskInfo.ADinfo = info;
					// Negative sort values are skipped. A sort larger than the current list size
					// throws IndexOutOfBoundsException, which stops the remaining inserts.
					if (info.sort >= 0) {		
						mUKTaskListInfo.mTaskList.add(info.sort, taskInfo);
					}
					System.out.println(taskInfo.ADinfo.sort + "   " + info.image);
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mUKTaskListInfo;
	}
}
