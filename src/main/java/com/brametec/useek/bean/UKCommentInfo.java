/*
 * Parses a comment reply into a UKCommentInfo, taking fields from data, code and msg from the
 * envelope, and credit from the top level.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

/**
 * 评论信息 任务评论/新增评论
 */
public class UKCommentInfo {
	public UKMsgResult msgResult;
	public String id;
	public String task_id;
	public String task_uid;
	public String uid;
	public String comment_id;
	public String parent_id;
	public String at_uid;
	public String created;
	public String status;
	public String content;
	public UKTaskUserInfo user;
	public UKCreditInfo credit;

	/**
	 * Returns a blank instance whenever data is empty or "[]".
	 */
	public static UKCommentInfo paresJsonObj(Object obj){
		UKCommentInfo mTCBean = new UKCommentInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			String data = json.optString("data");
			if(!TextUtils.isEmpty(data) && !data.equals("[]")){
				UKCommentInfo tcBean = JsonHttpClient.getObject(json.optString("data"), new UKCommentInfo());
				if(tcBean != null){
					mTCBean = tcBean;
				}
			}

			// The result is set after the data mapping, so if that mapping throws, msgResult stays
			// null.
			UKMsgResult mResult = new UKMsgResult();
			mResult.code = json.optInt("code");
			mResult.msg = json.optString("msg");
			mTCBean.msgResult = mResult;

			// credit sits beside data at the top level of the reply. When it is present, it
			// overwrites any credit that came from data.
			if (json.has("credit")) {
				mTCBean.credit = JsonHttpClient.getObject(json.optString("credit"), new UKCreditInfo());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTCBean;
	}
}
