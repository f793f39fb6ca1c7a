/*
 * Parses the task quest reply into five lists, one for each group key G0 to G4 inside data.items.
 * Each key that is present must hold an array, and every element is mapped to a
 * UKMyselfTaskItemGG. A missing key simply leaves its list empty. All work runs in one try block,
 * so an error stops every later group.
 */
package com.brametec.useek.bean;

import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务列表 me/getTaskQuest【未领取的】
 * 
 */
public class UKMyselfTaskBean {
	public UKMsgResult msgResult;
	public List<UKMyselfTaskItemGG> G0List = new ArrayList<UKMyselfTaskItemGG>();	//今日必做
	public List<UKMyselfTaskItemGG> G1List = new ArrayList<UKMyselfTaskItemGG>();	//每周挑战
	public List<UKMyselfTaskItemGG> G2List = new ArrayList<UKMyselfTaskItemGG>();	//功力提升
	public List<UKMyselfTaskItemGG> G3List = new ArrayList<UKMyselfTaskItemGG>();	//时间任务
	public List<UKMyselfTaskItemGG> G4List = new ArrayList<UKMyselfTaskItemGG>();	//只为你
	
	/**
	 * For example, items {"G0":[a],"G2":[b,c]} fills G0List with one entry and G2List with two,
	 * and leaves G1, G3 and G4 empty.
	 */
	public static UKMyselfTaskBean parseJsonObj(Object obj){
		UKMyselfTaskBean mBean = new UKMyselfTaskBean();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult mResult = new UKMsgResult();
			mResult.msg = json.optString("msg");
			mResult.code = json.optInt("code");
			// msgResult is set before anything that can throw, so it is always present.
			mBean.msgResult = mResult;
			// A missing or empty data value makes the JSONObject constructor throw, and the catch
			// returns the bean with all lists empty.
			JSONObject data = new JSONObject(json.optString("data"));	
			JSONObject items = new JSONObject(data.optString("items"));
			
			if(items.has("G0")){
				// A value that is not an array throws here, which also skips G1 to G4.
				JSONArray jsonArray = new JSONArray( items.optString("G0"));
				for (int i = 0; i < jsonArray.length();i++) {
					UKMyselfTaskItemGG taskItem = JsonHttpClient.getObject(jsonArray.get(i).toString(), new UKMyselfTaskItemGG());
					mBean.G0List.add(taskItem);
				}
				System.out.println("===========1111111===="+mBean.G0List+"===22222222");
			}
			if(items.has("G1")){
				// A failure from this group onward still keeps the G0 items already added.
				JSONArray G1Array = new JSONArray(items.optString("G1"));
				for (int i = 0; i < G1Array.length(); i++) 
				{
					UKMyselfTaskItemGG taskItemG1 = JsonHttpClient.getObject(G1Array.get(i).toString(), new UKMyselfTaskItemGG());
					mBean.G1List.add(taskItemG1);
				}
			}
			if(items.has("G2")) {
				JSONArray G2Array = new JSONArray(items.optString("G2"));
				for (int i = 0; i < G2Array.length(); i++) 
				{
					UKMyselfTaskItemGG taskItemG2 = JsonHttpClient.getObject(G2Array.get(i).toString(), new UKMyselfTaskItemGG());
					mBean.G2List.add(taskItemG2);
				}
			}
			if(items.has("G3")) {
				JSONArray G3Array = new JSONArray(items.optString("G3"));
				for (int i = 0; i < G3Array.length(); i++) 
				{
					UKMyselfTaskItemGG taskItemG3 = JsonHttpClient.getObject(G3Array.get(i).toString(), new UKMyselfTaskItemGG());
					mBean.G3List.add(taskItemG3);
				}
			}
			if(items.has("G4")) {
				JSONArray G4Array = new JSONArray(items.optString("G4"));
				for (int i = 0; i < G4Array.length(); i++) 
				{
					UKMyselfTaskItemGG taskItemG4 = JsonHttpClient.getObject(G4Array.get(i).toString(), new UKMyselfTaskItemGG());
					mBean.G4List.add(taskItemG4);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBean;
	}
}
