/*
 * Parses a profile reply into ProfileResult from three top-level parts: data becomes ProfileInfo,
 * credit becomes Credit, and dot becomes Wallet. Code and msg go into msgResult. Each part is read
 * on its own, so a missing part leaves only its field null. Any exception is printed, and the
 * partly filled result is returned.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

/**
 * 服务器验证成功后服务器能返回在线用户信息，此类是该信息
 * 
 */
public class ProfileResult {

	public ProfileInfo data;

	public Credit credit;

	/**
	 * Parsed from the top-level dot field.
	 */
	public Wallet dot;

	public MsgResult msgResult;

	public static ProfileResult parseJsonObj(Object obj) {
		ProfileResult result = new ProfileResult();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			MsgResult msgResult = new MsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& !jsonObject.optString("data").equals("[]")) {
				JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
				ProfileInfo profileInfo = JsonHttpClient.getObject(jsonData.toString(), new ProfileInfo());
				if (profileInfo != null) {
					result.data = profileInfo;
				}
			}

			// credit and dot sit beside data at the top level, and both are read whether or not
			// data was usable.
			if (jsonObject.has("credit")) {
				String strCredit = jsonObject.optString("credit");
				Credit credit = JsonHttpClient.getObject(strCredit, new Credit());
				result.credit = credit;
			}
			if (jsonObject.has("dot")) {
				String strCredit = jsonObject.optString("dot");
				Wallet dot = JsonHttpClient.getObject(strCredit, new Wallet());
				result.dot = dot;
			}

			// Assigned after every part, so an exception in any of them leaves msgResult null.
			result.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static class ProfileInfo {
		public String uid;
		public String username;
		public String level;
		public String impwd;
		public String coin;

		public String cash;

		public int gender;
		public String mobile;
		public String avatar;
		public String motto;
		public String birthday;
		public String city;
		public String tag;
		public String album;

		public String key;

		/**
		 * Prints every field, impwd and key included, under the label UKWelcomeInfo.
		 */
		@Override
		public String toString() {
			return "UKWelcomeInfo [uid=" + uid + ", birthday=" + birthday + ", tag=" + tag + ", coin="
					+ coin + ", album=" + album + ", avatar=" + avatar + ", city=" + city + ", username="
					+ username + ", level=" + level + ", impwd=" + impwd + ", cash=" + cash + ", gender="
					+ gender + ", motto=" + motto + ", key=" + key + ", mobile=" + mobile + "]";
		}

	}

}
