/*
 * Parses a JSON array of arrays of {switch, tag} objects into push tag switches. If the first
 * inner array has exactly one entry, that entry becomes tagGlobal. Entries from every other inner
 * array go to listPushTag in order.
 */
package com.brametec.useek.activity.myself.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UKPushTagInfo implements Serializable{
	public UKPushTagSwitch tagGlobal;//全局的开关
	public List<UKPushTagSwitch> listPushTag = new ArrayList<UKPushTagSwitch>();
	public static UKPushTagInfo parseJsonObj(String msg) {
		UKPushTagInfo info = new UKPushTagInfo();
		try {
			JSONArray jsonArray = new JSONArray(msg);
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					JSONArray jsonarry= jsonArray.optJSONArray(i);
					// For example, [[{"switch":1,"tag":"a"}],[{...},{...}]] sets tagGlobal from
					// the first array and adds two entries to listPushTag. If the first array held
					// two entries, both would go to the list and tagGlobal would stay null.
					if(jsonarry.length()==1&&i==0){
						for(int j=0;j<jsonarry.length();j++){
							JSONObject jsonObject= jsonarry.optJSONObject(j);
							UKPushTagSwitch globalSwitch = new UKPushTagSwitch();
							//通知开关
							globalSwitch.switch_tag = jsonObject.optInt("switch");
							//全局通知设置tag用户
							globalSwitch.tag = jsonObject.optString("tag");
							info.tagGlobal = globalSwitch;
						}
					}else{
						for(int j=0;j<jsonarry.length();j++){
							JSONObject jsonObject= jsonarry.optJSONObject(j);
							UKPushTagSwitch globalSwitch = new UKPushTagSwitch();
							//通知开关
							globalSwitch.switch_tag = jsonObject.optInt("switch");
							//通知设置tag用户
							globalSwitch.tag = jsonObject.optString("tag");
							info.listPushTag.add(globalSwitch);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public static class UKPushTagSwitch implements Serializable{
		public String tag;//tag 用户
		public int switch_tag;//开关	
	
	}
	
	
	
}
