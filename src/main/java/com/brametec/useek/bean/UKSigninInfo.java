/*
 * Parses a sign-in response into today's record, a calendar list and a gift list, then links each
 * calendar day to its gift. The SerializedName annotations bind the lists from the calendar and
 * gift keys. The linking pass sets Calendar.gift to the first gift whose id equals the day's gid.
 * Exceptions are caught and printed.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @类描述:签到信息封装对象
 */
public class UKSigninInfo implements Serializable{

	public Today today;
	
	@SerializedName("calendar")
	public List<Calendar> calendarList = new ArrayList<Calendar>();
	
	@SerializedName("gift")
	public List<Gift> giftList = new ArrayList<Gift>();
	
	//用于返回错误信息
	public UKMsgResult msgResult;
	
	//--------------------解析
	public static UKSigninInfo parseJsonObj(Object objRaw){
		UKSigninInfo signinInfo = new UKSigninInfo();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			
			UKMsgResult msgResult = new UKMsgResult();
			msgResult.msg = jobj.optString("msg");
			msgResult.code = jobj.optInt("code");
			
			String content = jobj.optString("data");
			if (!TextUtils.isEmpty(content)&&!content.equals("[]")) {
				JSONObject nobj = new JSONObject(jobj.optString("data"));
				UKSigninInfo sInfo = JsonHttpClient.getObject(nobj.toString(), new UKSigninInfo());
				if (sInfo!=null) {
					signinInfo = sInfo;
				}
				
				//全部签到日数据
				for (Calendar calendar : signinInfo.calendarList) {
					Gift gift;
					for (int i = 0; i < signinInfo.giftList.size(); i++) {
						gift = signinInfo.giftList.get(i);
						//判断是否有标记相同的数据
						if (calendar.gid != null && calendar.gid.equals(gift.id)) {
							calendar.gift = gift;
							break;
						}
					}
				}
				
			}
			// Assigned after linking, so an exception above leaves msgResult null.
			signinInfo.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signinInfo;
	}
	
	/**
	 * 真人Uid当日签到信息
	 */
	public class Today implements Serializable{
		public String id;
		public String uid;
		public String check_date;
		public String check_times;
		public int lack_times;
		public String status;

		public String icon;
		public String image;
		public String sort;
		public String day;
		public String name;
		public String show;
		public Data data;
		public String award;
	}
	
	/**
	 * 所有签到日数据
	 */
	public class Calendar implements Serializable{
		public String date;
		public String gid;

		/**
		 * Set by parseJsonObj to the gift whose id equals gid, or left null.
		 */
		public Gift gift;
	}
	
	/**
	 * 所有签到日礼物数据
	 */
	public class Gift implements Serializable{
		public String id;
		public String name;
		public String icon;
		public String sort;
		public String day;
		public String status;
		public String show;
		public String image;
		public Data data;
	}
	
	/**
	 * Nested value carried by both Today and Gift, holding cash and coin as ints.
	 */
	class Data implements Serializable{
		public int cash;
		public int coin;
	}
	
}
