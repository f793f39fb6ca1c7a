/*
 * Reads a member-list reply. From the "data" object it takes next and the "items" array of users,
 * and it also keeps the code and msg.
 */
package com.brametec.useek.bean;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKGroupMemberInfo implements Serializable {
    public List<UKTaskUserInfo> listUser = new ArrayList<UKTaskUserInfo>();
    public UKMsgResult msgResult;
    public int next;

    public static UKGroupMemberInfo parseJsonObj(Object obj) {
        UKGroupMemberInfo groupMemberInfo = new UKGroupMemberInfo();
        try {
            JSONObject jObj = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.code = jObj.optInt("code");
            msgResult.msg = jObj.optString("msg");
            // msgResult is set first, so a failure later in the parse still leaves code and msg
            // available.
            groupMemberInfo.msgResult = msgResult;
            JSONObject jsonData = jObj.optJSONObject("data");
            // When "data" is missing or not an object, next stays 0 and the list stays empty.
            if(jsonData != null) {
                groupMemberInfo.next = jsonData.optInt("next");
                JSONArray jsonArray = jsonData.optJSONArray("items");
                if(jsonArray != null) {
                    for(int i=0; i<jsonArray.length(); i++) {
                        Object o = jsonArray.opt(i);
                        // Each entry is mapped from its own text, and a null result is skipped, so
                        // the list holds only users that mapped.
                        UKTaskUserInfo userInfo = JsonHttpClient.getObject(o.toString(), new UKTaskUserInfo());
                        if(userInfo != null) {
                            groupMemberInfo.listUser.add(userInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupMemberInfo;
    }
}
