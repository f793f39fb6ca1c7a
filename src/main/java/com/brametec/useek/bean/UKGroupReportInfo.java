/*
 * Parses a group report reply into msgResult from code and msg, an optional group header into
 * groupInfo, the paging value next, and data.items into listTask. Each task gets its audio and
 * receiver list attached. Nested values arrive as strings and are parsed again, so each level is
 * guarded against an empty string and an empty array. A thrown exception ends parsing and returns
 * what was filled so far.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc:   友赏圈的报告
 */
public class UKGroupReportInfo {

    public List<UKTaskInfo> listTask = new ArrayList<UKTaskInfo>();
    public UKMsgResult msgResult;//返回信息
    public int next;
    public UKGroupInfo groupInfo;

    public static UKGroupReportInfo parseJsonObj(Object obj){
        UKGroupReportInfo groupReportInfo = new UKGroupReportInfo();
        try{
            JSONObject jsonObject = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.code = jsonObject.optInt("code");
            msgResult.msg = jsonObject.optString("msg");
            groupReportInfo.msgResult = msgResult;
            JSONObject itemObj = jsonObject.optJSONObject("data");
            if (itemObj != null) {
                String groupStr = itemObj.optString("group");
                // An absent group gives an empty string, and an empty group arrives as [], which
                // new JSONObject would reject; both leave groupInfo null.
                if (!TextUtils.isEmpty(groupStr) && !groupStr.equals("[]")) {
                    JSONObject groupObj = new JSONObject(groupStr);
                    UKGroupInfo groupinfo = JsonHttpClient.getObject(groupObj.toString(), new UKGroupInfo());
                    if (groupinfo != null) {
                        groupinfo.private_str = groupObj.optString("private");
                    }
                    groupReportInfo.groupInfo = groupinfo;
                }
                groupReportInfo.next = itemObj.optInt("next");
                JSONArray taskArr = itemObj.optJSONArray("items");
                if (taskArr != null) {
                    for (int i = 0; i < taskArr.length(); i++) {
                        // A non-object entry yields null here and the toString call throws, so
                        // parsing stops at that entry with earlier tasks kept.
                        JSONObject simpleObj = taskArr.optJSONObject(i);
                        UKTaskInfo groupInfo = JsonHttpClient.getObject(simpleObj.toString(),new UKTaskInfo());
                        // Entries that the mapper cannot turn into a task are skipped without
                        // ending the loop.
                        if (groupInfo == null) {
                            continue;
                        }
                        UKAudioInfo audioInfo = JsonHttpClient.getObject(simpleObj.optString("audio"),new UKAudioInfo());
                        groupInfo.audioInfo = audioInfo;

                        if (!TextUtils.isEmpty(simpleObj.optString("receive")) && !simpleObj.optString("receive").equals("[]")) {
                            JSONObject recObj = new JSONObject(simpleObj.optString("receive"));
                            UKReceiveUserInfo recUserInfo = new UKReceiveUserInfo();
                            recUserInfo.count = recObj.optInt("count");
                            String recStr = recObj.optString("items");

                            // taskUserList is only set when items holds receivers, so a receive
                            // block with a count but an empty item list leaves it unset and the
                            // count is dropped.
                            if (!TextUtils.isEmpty(recStr) && !recStr.equals("[]")) {
                                JSONArray items = new JSONArray(recStr);
                                for (int j = 0; j < items.length(); j++) {
                                    UKTaskUserInfo userInfo = JsonHttpClient.getObject(items.get(j).toString(), new UKTaskUserInfo());
                                    recUserInfo.recUserList.add(userInfo);
                                }
                                groupInfo.taskUserList = recUserInfo;
                            }
                        }

                        groupReportInfo.listTask.add(groupInfo);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return groupReportInfo;
    }
}
