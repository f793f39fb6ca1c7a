/*
 * Parses a paged notice list from a reply shaped like {code, msg, data: {next, items}}. next tells
 * the caller whether another page exists, and items become UKBannerInfo entries in listNotify.
 */
package com.brametec.useek.bean;

import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务列表-通知消息列表 service/getNotices
 *
 */
public class UKNotifyTaskInfo {
	public UKMsgResult msgResult;

	public int next; //是否可以加载更多  1 可以继续加载 0 不能加载
	public List<UKBannerInfo> listNotify = new ArrayList<>();
	
	/**
	 * For example, data {"next":1,"items":[n1,n2]} yields next 1 and two notices.
	 */
	public static UKNotifyTaskInfo parseJosnObj(Object obj){
		UKNotifyTaskInfo mtcBean = new UKNotifyTaskInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult mResult = new UKMsgResult();
			mResult.code = json.optInt("code");
			mResult.msg = json.optString("msg");
			// msgResult is stored first, so it is kept even when parsing data fails.
			mtcBean.msgResult = mResult;
			
			// optJSONObject returns null for a missing data value or one that is not an object,
			// such as "[]". In that case next stays 0 and the list stays empty.
			JSONObject datajson = json.optJSONObject("data");
			if(datajson != null){
				mtcBean.next = datajson.optInt("next");
				JSONArray dataarrays = datajson.optJSONArray("items");
				if(dataarrays != null){
					for(int i = 0; i < dataarrays.length();i++){
						// An element that is not an object gives null here, and toString then
						// throws. The catch ends the loop but keeps the notices already added.
						UKBannerInfo noticetaskBean = JsonHttpClient.getObject(dataarrays.optJSONObject(i).toString(), new UKBannerInfo());
						// Null mapping results are skipped, so the list holds only parsed notices.
						if(noticetaskBean != null){
							mtcBean.listNotify.add(noticetaskBean);
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mtcBean;
	}
}
