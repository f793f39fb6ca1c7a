/*
 * Parses a response whose data object carries two arrays, scene and tag. Each element is bound
 * into UKsortTagInfo and kept in listScene or listTag in array order. The message result is stored
 * before data is read, so it survives any later parse failure.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKSortSearchInfo implements Serializable{

	public List<UKsortTagInfo> listScene = new ArrayList<UKsortTagInfo>();
	public List<UKsortTagInfo> listTag = new ArrayList<UKsortTagInfo>();
	public UKMsgResult msgResult;
	
	public static UKSortSearchInfo parseJsonObj(Object objRaw){
		UKSortSearchInfo sortSearchInfo = new UKSortSearchInfo();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			
			UKMsgResult msgResult = new UKMsgResult();
			msgResult.msg = jobj.optString("msg");
			msgResult.code = jobj.optInt("code");
			sortSearchInfo.msgResult = msgResult;
			
			String data = jobj.optString("data");
			// A data field that is missing, empty or "[]" leaves both lists empty.
			if (!TextUtils.isEmpty(data)&&!data.equals("[]")) {
				jobj = new JSONObject(data);
				//--场景
				JSONArray sjarray = jobj.optJSONArray("scene");
				// A missing array leaves its list empty. Elements that bind to null are dropped
				// rather than added.
				if (sjarray!=null) {
					for (int i = 0; i < sjarray.length(); i++) {
						Object object = sjarray.opt(i);
						// Each element is passed in its string form, so getObject binds it on its
						// own, apart from the surrounding array.
						UKsortTagInfo tagInfo = JsonHttpClient.getObject(object.toString(), new UKsortTagInfo());
						if (tagInfo!=null) {
							sortSearchInfo.listScene.add(tagInfo);
						}
					}
				}
				
				//--标签
				JSONArray jarray = jobj.optJSONArray("tag");
				if (jarray!=null) {
					for (int i = 0; i < jarray.length(); i++) {
						Object object = jarray.opt(i);
						UKsortTagInfo tagInfo = JsonHttpClient.getObject(object.toString(), new UKsortTagInfo());
						if (tagInfo!=null) {
							sortSearchInfo.listTag.add(tagInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sortSearchInfo;
	}
	
	
	/**
	 * 封装标签/场景tag数据
	 */
	public static class UKsortTagInfo implements Serializable{
		public String icon;
		public String title;
		public String value;
		public String loaction;
		/** The scene's value, sent as the task search's "scene". */
		public String tag_id;
		
	}
	
}
