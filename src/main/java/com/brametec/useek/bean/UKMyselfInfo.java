/*
 * Holds a user's profile and parses it from a reply shaped like {code, msg, data}. The data object
 * is mapped onto the fields in one call, and its summary entry is then mapped separately into a
 * UKMyselfSummaryInfo.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 个人资料 
 */
public class UKMyselfInfo implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances matching this class across compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 9033507300051668117L;
	public String username;
	public String avatar;
	public String uid;
	public String nickname;
	public String gender;
	public String birthday;
	public String qq;
	public String weibo;
	public String wechat;
	public String level;
	public String rating;
	public String title;
	public String city;
	public String score;
	public String album;
	public String motto;
	public String tag;
	public String login;
	public String reg_ip;
	public String reg_time;
	public String last_login_ip;
	public String last_login_time;
	public String status;
	public UKMyselfSummaryInfo summary;
	public int is_follow;
	public int is_checkin;
	public UKMsgResult msgResult;
	public double coin;
	public double cash;
	public String role;
	public String tag_notify;
	/**
	 * Always returns an instance, which is blank with only msgResult when data is empty or "[]".
	 */
	public static UKMyselfInfo parseJsonObj(Object obj){
		UKMyselfInfo mtcBean = new UKMyselfInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult mResult = new UKMsgResult();
			mResult.msg = json.optString("msg");
			mResult.code = json.optInt("code");
			String data = json.optString("data");
			if(!TextUtils.isEmpty(data) && !data.equals("[]")){
				// Parsing into a JSONObject throws for non-object data. The catch then returns the
				// blank instance with msgResult still unset.
				JSONObject datajson = new JSONObject(data);
				UKMyselfInfo tcBean = JsonHttpClient.getObject(datajson.toString(), new UKMyselfInfo());
				if(tcBean != null){
					mtcBean = tcBean;
				}
				// The result has to be reassigned here because the mapped object replaced the
				// instance that would otherwise receive it.
				mtcBean.msgResult = mResult;
				// summary is read from inside data and overwrites whatever the first mapping
				// produced.
				mtcBean.summary = JsonHttpClient.getObject(datajson.optString("summary"), new UKMyselfSummaryInfo());
			}
			// This covers the path where data was skipped, so msgResult is set on every path that
			// does not throw.
			mtcBean.msgResult = mResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mtcBean;
	}
	
	@Override
	public String toString() {
		return "UKMyselfBean [username=" + username + ", avatar=" + avatar
				+ ", uid=" + uid + ", nickname=" + nickname + ", gender="
				+ gender + ", birthday=" + birthday + ", qq=" + qq
				+ ", weibo=" + weibo + ", wechat=" + wechat + ", level="
				+ level + ", rating=" + rating + ", title=" + title + ", city="
				+ city + ", score=" + score + ", album=" + album + ", motto="
				+ motto + ", tag=" + tag + ", login=" + login + ", reg_ip="
				+ reg_ip + ", reg_time=" + reg_time + ", last_login_ip="
				+ last_login_ip + ", last_login_time=" + last_login_time
				+ ", status=" + status + ", summary=" + summary
				+ ", is_follow=" + is_follow + ", msgResult=" + msgResult + "]";
	}
}
