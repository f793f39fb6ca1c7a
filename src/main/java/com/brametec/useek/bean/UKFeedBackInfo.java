/*
 * Reads a feedback reply: the code and msg, plus one feedback record mapped from the "data"
 * object.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class UKFeedBackInfo {
    public UKMsgResult msgResult;
    public String id;
    public String content;
    public int created;
    public String status;

    /**
     * When "data" is empty or "[]", the method returns a blank record that carries only msgResult.
     * Otherwise it returns the mapped record in place of the blank one. msgResult is attached
     * after that swap so it ends up on whichever object is returned.
     */
    public static UKFeedBackInfo paraseJsonObj(Object obj) {
        UKFeedBackInfo feedBack = new UKFeedBackInfo();
        try {
            JSONObject jsonObj = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.msg = jsonObj.optString("msg");
            msgResult.code = jsonObj.optInt("code");
            String data = jsonObj.optString("data");
            if(!TextUtils.isEmpty(data) && !data.equals("[]")) {
                // If "data" is a non-empty array or any other non-object text, this throws. The
                // catch then returns the blank record with msgResult still null, because msgResult
                // is set only after this point.
                JSONObject jsonObjData = new JSONObject(data);
                UKFeedBackInfo feedMy = JsonHttpClient.getObject(jsonObjData.toString(), new UKFeedBackInfo());
                if(feedMy != null) {
                    feedBack = feedMy;
                }
            }
            feedBack.msgResult = msgResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedBack;
    }
}
