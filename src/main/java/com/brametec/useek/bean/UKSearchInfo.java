/*
 * Parses one search response whose data holds three sections, user, task and skill, each with a
 * next value and an items array. Every item is bound through JsonHttpClient.getObject. Task and
 * skill items also get their audio field bound into UKAudioInfo. The message result is stored
 * before any section is read, and an exception ends parsing at that point while keeping what was
 * already added.
 */
package com.brametec.useek.bean;

import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKSearchInfo {
	
	//用于返回错误信息
	public UKMsgResult mMsgResult;
	
	//任务模块变量:
	public List<UKTaskInfo> taskList = new ArrayList<UKTaskInfo>();
	public int nextTask;
	
	//用户模块变量:
	public List<UKTaskUserInfo> userList = new ArrayList<UKTaskUserInfo>();
	public int nextUser;
	
	public int nextGroup;
	
	//技能模块变量:
	public List<UKSkillInfo> skillList = new ArrayList<UKSkillInfo>();
	public int nextSkill;
	
	
	
	
	public static UKSearchInfo parseJsonObj(Object objRaw){
		UKSearchInfo searchInfo = new UKSearchInfo();
		try {
			
			JSONObject jobj = new JSONObject(objRaw.toString());
			
			UKMsgResult tMsgResult = new UKMsgResult();
			tMsgResult.msg = jobj.optString("msg");
			tMsgResult.code = jobj.optInt("code");
			// Stored first, so callers get code and msg even when the data sections fail to parse.
			searchInfo.mMsgResult = tMsgResult;
			
			
			// A missing data, user, task or skill object makes the next call on it throw. The
			// catch then returns the lists as filled so far.
			jobj = jobj.optJSONObject("data");
			//返回的json对象中3个子对象(user/task/skill).
			
			//--用户信息
			JSONObject ujobj = jobj.optJSONObject("user");
			searchInfo.nextUser = ujobj.optInt("next");
			JSONArray ujarray = ujobj.optJSONArray("items");
			// A missing user items array leaves userList empty, and parsing goes on to the task
			// section.
			if (ujarray!=null) {
				for (int i = 0; i < ujarray.length(); i++) {
					Object object = ujarray.opt(i);
					UKTaskUserInfo ukTaskUser = JsonHttpClient.getObject(object.toString(), new UKTaskUserInfo());
					searchInfo.userList.add(ukTaskUser);
				}
			}
			
			//--任务信息
			JSONObject tjobj = jobj.optJSONObject("task");
			searchInfo.nextTask = tjobj.optInt("next");
			JSONArray tjarray = tjobj.optJSONArray("items");
			for (int i = 0; i < tjarray.length(); i++) {
				Object object = tjarray.optJSONObject(i);
				UKTaskInfo taskInfo = JsonHttpClient.getObject(object.toString(), new UKTaskInfo());
				
				// The same element is cast back to JSONObject to read its audio field, which is
				// bound separately into UKAudioInfo and attached to the task.
				JSONObject audiobj = (JSONObject) object;
				taskInfo.audioInfo = JsonHttpClient.getObject(audiobj.optString("audio"), new UKAudioInfo());
				searchInfo.taskList.add(taskInfo);
			}
			
			//--技能信息
			JSONObject skJobj = jobj.optJSONObject("skill");
			searchInfo.nextSkill = skJobj.optInt("next");
			JSONArray skJArray = skJobj.optJSONArray("items");
			for (int i = 0; i < skJArray.length(); i++) {
				Object object = skJArray.optJSONObject(i);
				UKSkillInfo skillInfo = JsonHttpClient.getObject(object.toString(), new UKSkillInfo());
				JSONObject audiobj = (JSONObject) object;
				
				UKAudioInfo ukAudioInfo = JsonHttpClient.getObject(audiobj.optString("audio"), new UKAudioInfo());
				skillInfo.audioInfo = ukAudioInfo;
				
				searchInfo.skillList.add(skillInfo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchInfo;
	}

}
