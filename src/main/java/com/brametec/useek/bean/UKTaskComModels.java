/*
 * Parses comment responses into UKComModels trees one level deep, with each comment's reply array
 * bound into its replyList. parseJsonObjCom handles a response whose data is a single comment.
 * parseJsonObjComList handles one whose data holds paging values and an items array of comments.
 * UKComModels.parseJsonObj reads a single comment without reading its reply array separately. Each
 * parser catches JSONException and returns the object built so far.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述:评论列表
 */
public class UKTaskComModels implements Serializable{

	public List<UKComModels> mTaskComModels = new ArrayList<UKComModels>();
	public int count;
	public int next;
	/** 1: the comment was refused (skill comments). */
	public int all;
	
	public UKMsgResult result;
	
	/**
	 * Wraps a single comment from data, with its replies, as the only element of mTaskComModels.
	 * The result is set only when data is non-empty and not [], otherwise it stays null.
	 */
	public static UKTaskComModels parseJsonObjCom(Object objRaw) {
		UKTaskComModels tcModels = new UKTaskComModels();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			String data = jobj.optString("data");
			
			if (!TextUtils.isEmpty(data)&&!data.equals("[]")) {
				UKComModels tComModels = JsonHttpClient.getObject(data, new UKComModels());
				
				// Data is read again as an object so its reply array can be bound element by
				// element into replyList.
				JSONObject jsonObj = jobj.optJSONObject("data");
				String data_sub = jsonObj.optString("reply");
				if (!TextUtils.isEmpty(data_sub)&&!data_sub.equals("[]")) {
					JSONArray jarray = new JSONArray(data_sub);
					for (int i = 0; i < jarray.length(); i++) {
						data_sub = jarray.get(i).toString();
						UKComModels subModels = JsonHttpClient.getObject(data_sub, new UKComModels());
						tComModels.replyList.add(subModels);
					}
				}
				tcModels.mTaskComModels.add(tComModels);
				
				UKMsgResult tMsgResult = new UKMsgResult();
				tMsgResult.code = jobj.optInt("code");
				tMsgResult.msg = jobj.optString("msg");
				tcModels.result = tMsgResult;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tcModels;
	}
	
	/**
	 * 评论列表信息
	 * @param objRaw
	 * @return
	 */
	public static UKTaskComModels parseJsonObjComList(Object objRaw) {
		UKTaskComModels tcModels = new UKTaskComModels();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			String data = jobj.optString("data");
			
			UKMsgResult tMsgResult = new UKMsgResult();
			tMsgResult.code = jobj.optInt("code");
			tMsgResult.msg = jobj.optString("msg");
			// Set before data is examined, so an empty list response still carries code and msg.
			tcModels.result = tMsgResult;
			
			if (!TextUtils.isEmpty(data)&&!data.equals("[]")) {
				jobj = jobj.optJSONObject("data");
				
				tcModels.next = jobj.optInt("next");
				tcModels.all = jobj.optInt("all");
				
				// getJSONArray throws JSONException when items is missing, which ends the parse
				// with the list built so far.
				JSONArray jsonArray = jobj.getJSONArray("items");
				if (jsonArray != null && !jsonArray.equals("[]")) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String objson = jsonArray.get(i).toString();
						
						//---添加主评论区信息
						UKComModels tComModels = JsonHttpClient.getObject(objson, new UKComModels());
						
						//---添加次评论区信息
						JSONObject jobj_sub = new JSONObject(objson);
						// The item is parsed again as a JSONObject to reach its reply array. A
						// reply that is missing, empty or [] leaves replyList empty.
						objson = jobj_sub.optString("reply");
						if (!TextUtils.isEmpty(objson)&&!objson.equals("[]")) {
							JSONArray jarray = new JSONArray(objson);
							for (int j = 0; j < jarray.length(); j++) {
								objson = jarray.get(j).toString();
								
								UKComModels subModels = JsonHttpClient.getObject(objson, new UKComModels());
								tComModels.replyList.add(subModels);
							}
						}
						// Comments keep the items order, and each reply list keeps its own array
						// order.
						tcModels.mTaskComModels.add(tComModels);
					}
				}

			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return tcModels;
	}
	
	
	/**
	 * 任务评论中具体模型,包含"回复"列表模型
	 */
	public static class UKComModels implements Serializable{
		public String id;
		public String task_id;
		public String task_uid;
		public String uid;
		public String comment_id;
		public String parent_id;
		public String content;
		public String at_uid;
		public String status;
		public long created;
		/** The comments of the skill after this one was posted. */
		public int count;
		public UKTaskUserInfo user;
		public UKTaskUserInfo at_user;
		/**
		 * Filled from the reply array by parseJsonObjCom and parseJsonObjComList. It starts empty,
		 * so a comment without replies has a list of size zero.
		 */
		public List<UKComModels> replyList = new ArrayList<UKComModels>();
		
		public UKMsgResult result;
		
		public static UKComModels parseJsonObj(Object objRaw) {
			UKComModels ukComModels = new UKComModels();
			try {
				JSONObject jobj = new JSONObject(objRaw.toString());
				String data = jobj.optString("data");
				if (!TextUtils.isEmpty(data)&&!data.equals("[]")) {
					UKComModels comentModels = JsonHttpClient.getObject(data, new UKComModels());
					if (comentModels!=null)
						ukComModels = comentModels;
				}
				
				UKMsgResult tMsgResult = new UKMsgResult();
				tMsgResult.code = jobj.optInt("code");
				tMsgResult.msg = jobj.optString("msg");
				// Assigned whether or not data was present, so callers can check code and msg for
				// an empty response.
				ukComModels.result = tMsgResult;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ukComModels;
		}
	}

	
	
}
