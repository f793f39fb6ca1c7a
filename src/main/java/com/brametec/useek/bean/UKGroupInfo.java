/*
 * Describes one group and provides three ways to build it. parseObjJson reads a full reply, taking
 * code and msg plus the group in "data". fromJSON maps a single data object. fromJSONArray applies
 * fromJSON to every object element of an array. Each path copies "private" into private_str and
 * fills listmembers from members.items.
 */
package com.brametec.useek.bean;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UKGroupInfo implements Serializable {
    public String id;
    public String uid;
    public String name;
    public String desc;
    public String password;
    public UKTaskUserInfo founder;
    /**
     * The parsers here set this only through the generic mapping, if at all.
     */
    public int role;
    public int notify;
    public String avatar;
    public String member_count;
    public String newbie_count;
    public String im_id;
    public String report_count;
    public String created;

    /**
     * None of the parsers in this class set this flag, so it starts as false.
     */
    public boolean isChecked;
    /**
     * Holds the value of the "private" key, which cannot be a Java field name.
     */
    public String private_str;
    public List<UKTaskUserInfo> listmembers = new ArrayList<UKTaskUserInfo>();
    public UKMsgResult msgResult;

    /**
     * This method catches only JSONException, so a null obj throws NullPointerException to the
     * caller. If mapping "data" fails, members are still added to the blank instance, but
     * private_str is not set on it.
     */
    public static UKGroupInfo parseObjJson(Object obj) {
        UKGroupInfo groupInfo = new UKGroupInfo();

        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.code = jsonObject.optInt("code");
            msgResult.msg = jsonObject.optString("msg");
            JSONObject  jsonData = jsonObject.optJSONObject("data");
            if(jsonData!=null){
                UKGroupInfo info = JsonHttpClient.getObject(jsonData.toString(),new UKGroupInfo());
                if(info!=null){
                    info.private_str = jsonData.optString("private");
                    groupInfo = info;
                }
                // Members arrive as an object whose "items" array holds the users, and entries
                // that cannot be mapped are skipped.
                JSONObject members = jsonData.optJSONObject("members");
                if(members!=null){
                    JSONArray array = members.optJSONArray("items");
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                            Object o= array.opt(i);
                            UKTaskUserInfo member = JsonHttpClient.getObject(o.toString(),new UKTaskUserInfo());
                            if(member!=null){
                                groupInfo.listmembers.add(member);
                            }
                        }
                    }
                }
            }
            // msgResult is assigned last, so reply text that is not a JSON object returns a blank
            // group with no msgResult.
            groupInfo.msgResult = msgResult;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return groupInfo;
    }

    /** One group as the data of a group answer holds it, with its members (as parseObjJson). */
    public static UKGroupInfo fromJSON(JSONObject data) {
        // A failed mapping falls back to a blank instance, so this method never returns null. A
        // null data throws, and msgResult is never set here.
        UKGroupInfo info = JsonHttpClient.getObject(data.toString(), new UKGroupInfo());
        if (info == null) {
            info = new UKGroupInfo();
        }
        info.private_str = data.optString("private");
        JSONObject members = data.optJSONObject("members");
        JSONArray items = members == null ? null : members.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            UKTaskUserInfo member = JsonHttpClient.getObject(items.opt(i).toString(), new UKTaskUserInfo());
            if (member != null) {
                info.listmembers.add(member);
            }
        }
        return info;
    }

    /**
     * Elements that are not objects are skipped, and the order of the array is kept. A null array
     * throws.
     */
    public static List<UKGroupInfo> fromJSONArray(JSONArray array) {
        List<UKGroupInfo> groups = new ArrayList<UKGroupInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            if (data != null) {
                groups.add(fromJSON(data));
            }
        }
        return groups;
    }
}
