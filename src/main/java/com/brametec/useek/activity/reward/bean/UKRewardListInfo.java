/*
 * Parses a paged reward list response. code and msg go into mMsgResult, data.next becomes next,
 * and each data.items element becomes a UKRewardInfo whose audioInfo is parsed separately from its
 * "audio" key. The optional data.banner array then fills bannerlist. Any exception stops parsing,
 * and the method returns whatever was gathered up to that point.
 */
package com.brametec.useek.activity.reward.bean;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKAudioInfo;
import com.brametec.useek.bean.UKBannerInfo;
import com.brametec.useek.bean.UKMsgResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKRewardListInfo {

	public int next;
	public List<UKRewardInfo> mRewardList=new ArrayList<>();
	public List<UKBannerInfo> bannerlist = new ArrayList<UKBannerInfo>();
	public UKMsgResult mMsgResult;
	
	public static UKRewardListInfo parseJsonObj(Object obj){
		UKRewardListInfo mInfo=new UKRewardListInfo();
		
		UKMsgResult ukMsgResult = null;
		JSONObject json = null;

		try {
			json = new JSONObject(obj.toString());
			
			ukMsgResult=new UKMsgResult();
			ukMsgResult.msg=json.optString("msg");
			ukMsgResult.code=json.optInt("code");
			mInfo.mMsgResult=ukMsgResult;
			
			// optJSONObject returns null when "data" is missing, so the next line throws and the
			// result keeps only mMsgResult.
			JSONObject jsData=json.optJSONObject("data");
			mInfo.next=jsData.optInt("next");	
			
			JSONArray jsonArray = jsData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject objJs=jsonArray.optJSONObject(i);
				UKRewardInfo mUkRewardInfo=JsonHttpClient.getObject(objJs.toString(), new UKRewardInfo());
				mUkRewardInfo.audioInfo=JsonHttpClient.getObject(objJs.optString("audio"), new UKAudioInfo());
				mInfo.mRewardList.add(mUkRewardInfo);
				
			}
			// Banners are optional; a missing key leaves bannerlist empty.
			JSONArray BannerJsonArray = jsData.optJSONArray("banner");
			Object objJs = null;
			if (BannerJsonArray != null) {
				for (int i = 0; i < BannerJsonArray.length(); i++) {
					objJs = BannerJsonArray.opt(i);
					UKBannerInfo mUKBannerInfo = JsonHttpClient.getObject(
							objJs.toString(), new UKBannerInfo());
					mInfo.bannerlist.add(mUKBannerInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mInfo;
	}
}
