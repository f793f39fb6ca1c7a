/*
 * Parses a reply {code, msg, data, credit} into a Comment. Code and msg go into msgResult, and a
 * top-level credit object, when present, is parsed into credit.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class Comment {

	public String id;

	public String task_id;

	// 任务发起用户ID
	public String task_uid;

	public String uid;

	// 若是对评论的回复, 则是被回复的评论ID
	public String comment_id;

	public String parent_id;

	public String at_uid;

	// 创建时间
	public String created;

	// 评论状态
	public String status;

	public String content; // 评论内容

	public UserInfo user;

	public Credit credit;

	public MsgResult msgResult;

	/**
	 * Keeps a blank Comment when data is empty or "[]", or when getObject returns null. msgResult
	 * is set before credit is read, so a failure while parsing credit still leaves code and msg in
	 * place.
	 */
	public static Comment paresJsonObj(Object obj) {
		Comment comment = new Comment();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			String data = jsonObject.optString("data");
			if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
				// 数据处理
				Comment commentModel = JsonHttpClient.getObject(jsonObject.optString("data"), new Comment());
				if (commentModel != null) {
					comment = commentModel;
				}
			}
			MsgResult result = new MsgResult();
			result.code = jsonObject.optInt("code");
			result.msg = jsonObject.optString("msg");
			comment.msgResult = result;

			// credit sits beside data at the top level, not inside it, and is read whether or not
			// data was usable.
			if (jsonObject.has("credit")) {
				String strCredit = jsonObject.optString("credit");
				Credit credit = JsonHttpClient.getObject(strCredit, new Credit());
				comment.credit = credit;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return comment;
	}

}
