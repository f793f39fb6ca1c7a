/*
 * Models task comments with nested replies and parses three response shapes: a single comment, a
 * single comment with its replies, and a paged list of comments each with replies. Every parser
 * sets code and message from the top level, then reads data only when it is neither empty nor [].
 * Replies come from a reply array inside each comment. They are added to that comment's replyList,
 * one level deep.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskCommentBean implements Serializable {
	
	public List<TaskComment> mTaskComModels = new ArrayList<TaskComment>();
	public int count; //总评论数
	public int next;// 是否有下一页
	public MsgResult result;
	
	/**
	 * A comment or reply, with its author, the replied-to user and any replies.
	 */
	public static class TaskComment implements Serializable{
		public String id; // 评论ID
		public String task_id; // 任务id
		public String  task_uid;
		public String  parent_id;
		public String  comment_id;
		public String at_uid; // 被回复人的id
		public String uid; // 评论人uid
		public String content; // 评论内容
		public long created; // 时间戳
		public MsgResult result;
		public String status; 
		public UserInfo user;
		public UserInfo at_user;
		public List<TaskComment> replyList = new ArrayList<TaskComment>();
		
		/**
		 * Parses a response whose data is one comment, without reading replies; if mapping yields
		 * null, the blank comment is kept.
		 */
		public static TaskComment parseJsonObj(Object obj) {
			TaskComment com = new TaskComment();
			try {
				JSONObject json = new JSONObject(obj.toString());
				String data = json.optString("data");
				if ((!TextUtils.isEmpty(data)) && (!data.equals("[]"))) {
					TaskComment com2 = JsonHttpClient.getObject(data, new TaskComment());
					if (com2 != null) {
						com = com2;
					}
				}
				MsgResult result = new MsgResult();
				result.code = json.optInt("code");
				result.msg = json.optString("msg");
				com.result = result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
				
			return com;
		}
	}
	
	/**
	 * Parses a response whose data is one comment object carrying a reply array; the result holds
	 * that comment as its only list entry.
	 */
	public static TaskCommentBean parseJsonObjCom(Object obj) {
		TaskCommentBean taskCommentBean = new TaskCommentBean();
		try {
			JSONObject json = new JSONObject(obj.toString());
			String data = json.optString("data");
			MsgResult result = new MsgResult();
			result.code = json.optInt("code");
			result.msg = json.optString("msg");
			// result is set before data is read, so it is kept even if a later step throws.
			taskCommentBean.result = result;
			
			if ((!TextUtils.isEmpty(data)) && (!data.equals("[]"))) {
				TaskComment TaskComment = JsonHttpClient.getObject(data, new TaskComment());
				// Replies are read from the raw data object, separately from the mapped comment.
				String replies=json.optJSONObject("data").optString("reply");
				if ((!TextUtils.isEmpty(replies)) && (!replies.equals("[]"))) {
					JSONArray array=new JSONArray(replies);
					
					for(int i=0;i<array.length();i++){
						TaskComment com=JsonHttpClient.getObject(array.get(i).toString(),new TaskComment());
						TaskComment.replyList.add(com);
					}
				}
				taskCommentBean.mTaskComModels.add(TaskComment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskCommentBean;
	}
	
	/**
	 * Parses a page of comments from data.items, with next taken from data.
	 */
	public static TaskCommentBean parseJsonObjComList(Object obj) {
		TaskCommentBean taskCommentBean = new TaskCommentBean();
		try {
			JSONObject json = new JSONObject(obj.toString());
			String data = json.optString("data");
			MsgResult result = new MsgResult();
			result.code = json.optInt("code");
			result.msg = json.optString("msg");
			taskCommentBean.result = result;
			if ((!TextUtils.isEmpty(data)) && (!data.equals("[]"))) {
				
				JSONObject dataJson = json.optJSONObject("data");
				// next defaults to 0 when missing.
				taskCommentBean.next = dataJson.optInt("next");
				JSONArray jsonArray = dataJson.getJSONArray("items");
				if (jsonArray != null && !jsonArray.equals("[]")) {
					for (int i = 0; i < jsonArray.length(); i++) {
						TaskComment com2 = JsonHttpClient.getObject(jsonArray.get(i).toString(), new TaskComment());
						// Each item is parsed twice: once mapped to a TaskComment, and once as raw
						// JSON to reach its reply array.
						String replies=new JSONObject(jsonArray.get(i).toString()).optString("reply");
						if(!TextUtils.isEmpty(replies)&&(!replies.equals("[]"))){
							JSONArray array=new JSONArray(replies);
							for(int j=0;j<array.length();j++){
								TaskComment mTaskComment = JsonHttpClient.getObject(array.get(j).toString(), new TaskComment());
								com2.replyList.add(mTaskComment);
							}
						}
						taskCommentBean.mTaskComModels.add(com2);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskCommentBean;
	}
	
}
