/*
 * Turns a reply into its code and msg plus a list of users read from a top-level "data" array,
 * converting each entry with JsonHttpClient.getObject.
 */
package com.brametec.useek.bean;

import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKChatBlackInfo {
    public UKMsgResult msgResult;
    /**
     * parseJsonObj never sets this value, so it stays 0.
     */
    public int next;
    public List<UKTaskUserInfo> listUser = new ArrayList<UKTaskUserInfo>();

    public static UKChatBlackInfo parseJsonObj(Object obj) {
        UKChatBlackInfo chatInfo = new UKChatBlackInfo();
        try {
            // The reply must be JSON object text. If it is not, or if obj is null, the exception
            // is caught and the result has no msgResult and an empty user list.
            JSONObject jObj = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.code = jObj.optInt("code");
            msgResult.msg = jObj.optString("msg");
            chatInfo.msgResult = msgResult;
            // When "data" is missing or is not an array, the user list stays empty but code and
            // msg are still kept.
            JSONArray jsonArray = jObj.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o = jsonArray.opt(i);
                    UKTaskUserInfo userInfo = JsonHttpClient.getObject(o.toString(), new UKTaskUserInfo());
                    // Entries that getObject cannot map come back as null and are left out.
                    if (userInfo != null) {
                        chatInfo.listUser.add(userInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatInfo;
    }
}
