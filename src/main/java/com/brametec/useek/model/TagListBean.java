/*
 * Parses a paged tag list from a server response. It reads the code and message, the next-page
 * flag, and one TagItem per element of data.items.
 */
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

	public static TagListBean parseJsonObj(Object obj) {
		
		TagListBean users = new TagListBean();
		MsgResult msgResult = null;
		try {
			JSONObject json = new JSONObject(obj.toString());
			msgResult = new MsgResult();
			msgResult.msg = json.optString("msg");
			msgResult.code = json.optInt("code");
			String data = json.optString("data");
			if ((!TextUtils.isEmpty(data)) && (!data.equals("[]"))) {
				JSONObject dataJson = new JSONObject(json.optString("data"));
				// The bean mapped from data replaces the default one, and items are then appended
				// to its tagListInfos.
				TagListBean parsed = JsonHttpClient.getObject(dataJson.toString(), new TagListBean());
				if (parsed != null) {
					users = parsed;
				}
				// next defaults to 0 when missing.
				users.next = dataJson.optInt("next");
				JSONArray items = dataJson.optJSONArray("items");
				if (items != null) {
					// Items are added in the server's order.
					for (int k = 0; k < items.length(); k++) {
						JSONObject itemJson = items.optJSONObject(k);
						TagItem tagItem = JsonHttpClient.getObject(itemJson.toString(), new TagItem());
						users.tagListInfos.add(tagItem);
					}
				}
			}
			users.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return users;
	}
}
