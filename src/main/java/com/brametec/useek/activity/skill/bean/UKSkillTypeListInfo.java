/*
 * Parses a page of skill categories into next and a list of UKSkillTypeInfo, mapping each items
 * entry through JsonHttpClient.getObject. Code and msg go into mMsgResult before data is touched,
 * so they survive a later failure. Any exception is printed and the partial list is returned.
 */
package com.brametec.useek.activity.skill.bean;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKMsgResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKSkillTypeListInfo implements Serializable {

    public int next;
    public List<UKSkillTypeInfo> mSkillTypeList = new ArrayList<UKSkillTypeInfo>();
    public UKMsgResult mMsgResult;

    public static UKSkillTypeListInfo parseJsonObj(Object obj) {
        UKSkillTypeListInfo info = new UKSkillTypeListInfo();
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            UKMsgResult result = new UKMsgResult();
            result.msg = jsonObject.optString("msg");
            result.code = jsonObject.optInt("code");
            info.mMsgResult = result;

            // A missing data object makes dataObject null, and the next call throws into the
            // catch.
            JSONObject dataObject = jsonObject.optJSONObject("data");

            info.next = dataObject.optInt("next");

            JSONArray itemArray = dataObject.getJSONArray("items");
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject item = itemArray.optJSONObject(i);
                UKSkillTypeInfo infoItem = JsonHttpClient.getObject(item.toString(), new UKSkillTypeInfo());
                info.mSkillTypeList.add(infoItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * One category entry; every field is a String, including sort and status.
     */
    public static class UKSkillTypeInfo implements Serializable {

        public String id;
        public String created;
        public String name;
        public String icon;
        public String sort;
        public String status;
    }
}
