/*
 * Turns a reward detail response into a UKRewardInfo. parseJsonObj reads code and msg into a
 * UKMsgResult, deserializes the "data" object through JsonHttpClient.getObject, and then fills
 * audioInfo, the comment tree and rewardMember by hand. The nested types give the deserializer the
 * shape of the reward member list and the private section. If the outer parse fails, the result is
 * a blank instance; if the detail part fails, the result is partly filled; neither case gets a
 * msgResult.
 */
package com.brametec.useek.activity.reward.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brametec.useek.activity.skill.bean.UKPhotoInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKAudioInfo;
import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.bean.UKTaskComModels;
import com.brametec.useek.bean.UKTaskUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKRewardInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String uid;
	public String content;
	public String created;
	public String updated;
	public String location;
	public String address;
	public String like_nums;
	public int comment_nums;
	public int status;
	public int private_can_see;
	public String deadline;
	public String latitude;
	public String longitude;
	public int is_like;
	public String total_cash;
	public RewardMember rewardMember;
	public UKTaskComModels comment;
	public UKTaskUserInfo user;
	public List<UKPhotoInfo> photo = new ArrayList<UKPhotoInfo>();
	public UKAudioInfo audioInfo;
	public UKMsgResult msgResult;
	public String geohash;
	public int has_private;
	/**
	 * The JSON key "private" is a Java keyword, so the field takes another name and the annotation
	 * maps the key onto it.
	 */
	@SerializedName("private")
	public RewardPrivateInfo privateInfo;

	/**
	 * One entry of RewardMember.rewardItemList, filled from that object's "items" array.
	 */
	public class RewardItem implements Serializable {
		public String id;
		public String uid;
		public String cash;
		public String message;
		public String status;
		public String created;
		public String updated;
		public UKTaskUserInfo user;
	}

	/**
	 * count and the item list come from deserializing the nested "data" object; parseJsonObj then
	 * overwrites next from the enclosing "rewardMember" object.
	 */
	public static class RewardMember implements Serializable {
		public int count;
		public int next;
		@SerializedName("items")
		public List<RewardItem> rewardItemList = new ArrayList<>();
	}

	public class RewardPrivateInfo implements Serializable {
		public String content;
		public List<UKPhotoInfo> photo = new ArrayList<UKPhotoInfo>();
		public UKAudioInfo audio;
	}

	public static UKRewardInfo parseJsonObj(Object obj) {
		// Blank fallback: returned when the outer parse throws, and used as the result when "data"
		// holds no detail.
		UKRewardInfo mRewardInfo = new UKRewardInfo();
		com.brametec.useek.bean.UKMsgResult ukMsgResult = null;
		JSONObject json = null;
		String data = null;
		UKRewardInfo mTaskInfo = null;

		try {
			json = new JSONObject(obj.toString());
			ukMsgResult = new com.brametec.useek.bean.UKMsgResult();
			ukMsgResult.code = json.optInt("code");
			ukMsgResult.msg = json.optString("msg");

			data = json.optString("data");

			// optString gives "" for a missing key; an empty array "[]" also counts as no detail,
			// and that leads to the blank instance with msgResult attached.
			if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
				json = new JSONObject(data);
				mTaskInfo = JsonHttpClient.getObject(json.toString(), new UKRewardInfo());

				// If deserialization yields null, the blank instance takes its place so the fields
				// below can still be set on it.
				if (null == mTaskInfo) {
					mTaskInfo = mRewardInfo;
				}

				// 解析详情出错时返回已解析的部分,不设置msgResult
				try {
					mTaskInfo.audioInfo = JsonHttpClient
							.getObject(json.optString("audio"), new UKAudioInfo());
					// getJSONObject throws when "comment" is absent. Control then jumps to the
					// inner catch with audioInfo already set and comment and rewardMember still
					// unset.
					JSONObject comObj = json.getJSONObject("comment");

					UKTaskComModels mTaskComModels = new UKTaskComModels();
					mTaskComModels.count = comObj.optInt("count");
					mTaskComModels.next = comObj.optInt("next");

					JSONArray jsonArray = comObj.getJSONArray("items");

					if (jsonArray != null
							&& !jsonArray.equals("[]")) {
						// Each comment is deserialized on its own; its "reply" array is then read
						// from the raw JSON and its entries are added to that comment's replyList.
						for (int i = 0; i < jsonArray.length(); i++) {

							com.brametec.useek.bean.UKTaskComModels.UKComModels comModels = JsonHttpClient
									.getObject(jsonArray.get(i).toString(),
											new UKTaskComModels.UKComModels());
							JSONObject replyobj = new JSONObject(jsonArray
									.get(i).toString());
							String replyList = replyobj.optString("reply");

							// A missing "reply" key gives "", so comments without replies skip the
							// inner loop.
							if (!TextUtils.isEmpty(replyList)
									&& !replyList.equals("[]")) {
								JSONArray comReply = new JSONArray(replyList);
								for (int j = 0; j < comReply.length(); j++) {
									UKTaskComModels.UKComModels mComModels = JsonHttpClient
											.getObject(
													comReply.get(j).toString(),
													new UKTaskComModels.UKComModels());
									comModels.replyList.add(mComModels);
								}

							}

							mTaskComModels.mTaskComModels.add(comModels);

						}

					}
					mTaskInfo.comment = mTaskComModels;
					JSONObject reObj = json.getJSONObject("rewardMember");
					// Members come from the nested "data" object and next from the outer object.
					// For example, {"next":2,"data":{"count":5,"items":[...]}} gives count 5 and
					// next 2.
					RewardMember mMember = JsonHttpClient.getObject(reObj.optString("data"), new RewardMember());
					mMember.next = reObj.optInt("next");
					mTaskInfo.rewardMember = mMember;
				} catch (Exception e) {
					e.printStackTrace();
					// Returning here skips the msgResult assignment below.
					return mTaskInfo;
				}

			} else {
				mTaskInfo = mRewardInfo;
			}
		} catch (Exception e) {
			// 基本数据解析出错时返回空对象
			e.printStackTrace();
			return mRewardInfo;
		}

		// Only the paths that get through both try blocks reach this point and receive the
		// response code and message.
		try {
			// 设置UKMsgResult到UKRewardInfo对象中
			mTaskInfo.msgResult = ukMsgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mTaskInfo;
	}

}
