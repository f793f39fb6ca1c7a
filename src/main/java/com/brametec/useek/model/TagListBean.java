package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagListBean implements Serializable{

	public List<TagItem> tagListInfos = new ArrayList<TagItem>();
	public MsgResult msgResult;
	public int next=0;  // 是否有下一页

	/**
	 * Empty data or "[]" gives an empty list with only code and msg set; msgResult stays null if
	 * any step throws.
	 */
	public static TagListBean parseJsonObj(Object paramObject) {
		
		TagListBean users = new TagListBean();
		MsgResult msgResult = null;
		try {
			JSONObject json = new JSONObject(paramObject.toString());
			msgResult = new MsgResult();
			msgResult.msg = json.optString("msg");
			msgResult.code = json.optInt("code");
			String str2 = json.optString("data");
			if ((!TextUtils.isEmpty(str2)) && (!str2.equals("[]"))) {
				String str3 = json.optString("data");
				JSONObject localJSONObject2 = new JSONObject(str3);
				TagListBean info2 = JsonHttpClient.getObject(localJSONObject2.toString(), new TagListBean());
				if (info2 != null) {
					users = info2;
				}
				// next and items are read directly from data after the object mapping, and items
				// are appended to tagListInfos.
				users.next = localJSONObject2.optInt("next");
				JSONArray localJSONArray3 = localJSONObject2.optJSONArray("items");
				if (localJSONArray3 != null) {
					// Elements become TagItems in the server's order, so list order matches the
					// response.
					for (int k = 0; k < localJSONArray3.length(); k++) {
						JSONObject localJSONObject3 = localJSONArray3.optJSONObject(k);
						TagItem localSearchTag = JsonHttpClient.getObject(localJSONObject3.toString(), new TagItem());
						users.tagListInfos.add(localSearchTag);
					}
				}
			}
			users.msgResult = msgResult;
		} catch (Exception localJSONException2) {
			localJSONException2.printStackTrace();
		}
		
		return users;
	}
}
