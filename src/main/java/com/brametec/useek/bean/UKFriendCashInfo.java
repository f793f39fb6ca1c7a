/*
 * Reads a friend cash reply into one object. The code and msg come from the top level. The cash,
 * share and other fields are mapped from the "data" object. The nested "user" object is read by a
 * separate pass into a UKTaskUserbean.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class UKFriendCashInfo {
    public String id;
    public double cash;
    public int quota;
    public String title;
    public String summary;
    public String bg;
    public String share_title;
    public String share_summary;
    public String share_url;
    public String share_pic;
    public String agent;
    public double coin;
    public UKTaskUserbean user;
    public UKMsgResult msgResult;

    /**
     * The method works in two steps. First the whole "data" object is mapped into a fresh
     * instance, which replaces the blank one, and msgResult is attached to it. Then user is set
     * from its own parse of data.user, and only when that parse gives a non-null bean.
     */
    public static UKFriendCashInfo parseJsonObj(Object obj) {
        UKFriendCashInfo friendCash = new UKFriendCashInfo();
        try {
            JSONObject jsonObj = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.msg = jsonObj.optString("msg");
            msgResult.code = jsonObj.optInt("code");
            JSONObject jsonObjData = null;
            String  dataStr = jsonObj.optString("data");
            if(!TextUtils.isEmpty(dataStr) && !dataStr.equals("[]")){
                // If "data" is non-empty but is not object text, this throws. The catch then
                // returns the blank instance, with msgResult still null.
                jsonObjData = new JSONObject(jsonObj.optString("data"));
                UKFriendCashInfo friendCash1 = JsonHttpClient.getObject(jsonObjData.toString(), new UKFriendCashInfo());
                 if (friendCash1 != null) {
                    friendCash = friendCash1;
                }
            }
            friendCash.msgResult = msgResult;
            // When "data" was empty or "[]", jsonObjData stays null and the user step is skipped.
            if (jsonObjData != null && jsonObjData.has("user")) {
                // A "user" value that is not object text throws here. msgResult has already been
                // set, so the caller gets code, msg and the mapped fields, but no user.
                UKTaskUserbean bean = JsonHttpClient.getObject(new JSONObject(jsonObjData.optString("user")).toString(), new UKTaskUserbean());
                if(bean != null){
                    friendCash.user = bean ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return friendCash;
    }
}
