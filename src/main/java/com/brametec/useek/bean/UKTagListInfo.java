/*
 * Parses a tag list response. Data is bound whole into UKTagListInfo, then next and each items
 * element are read explicitly into the result. The message result is attached last.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @类描述:标签信息封装对象
 */
public class UKTagListInfo implements Serializable {

	public List<UKTagInfo> tagListInfos = new ArrayList<UKTagInfo>();
	public int next;
	
	//返回解析的错误信息
	public UKMsgResult msgResult;
	
	public static UKTagListInfo parseJsonObj(Object objRaw){
		UKTagListInfo tagListInfo = new UKTagListInfo();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			
			
			UKMsgResult tMsgResult = new UKMsgResult();
			tMsgResult.msg = jobj.optString("msg");
			tMsgResult.code = jobj.optInt("code");
			
			String data =	 jobj.optString("data");
			if (!TextUtils.isEmpty(data)&&!data.equals("[]")) {
				//handle data
				jobj = new JSONObject(data);
				// A non-null bound object replaces the default, and its tagListInfos then receives
				// the items below.
				UKTagListInfo tagListInfo2 = JsonHttpClient.getObject(jobj.toString(), new UKTagListInfo());
				if (tagListInfo2!=null)
					tagListInfo = tagListInfo2;
				
				tagListInfo.next = jobj.optInt("next");
				JSONArray array = jobj.optJSONArray("items");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// An element that is not an object makes optJSONObject return null. The
						// next call then throws, and the catch returns the items added so far with
						// msgResult unset.
						JSONObject obj = array.optJSONObject(i);
						UKTagInfo tagInfo = JsonHttpClient.getObject(obj.toString(), new UKTagInfo());
						tagListInfo.tagListInfos.add(tagInfo);
					}
				}
				
			}
			tagListInfo.msgResult = tMsgResult;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tagListInfo;
		
	}
	
}
