/*
 * Holds one rating of a skill order with its optional reply, and parses it from a JSON response.
 * parseJsonObj maps the data string straight onto a new instance through JsonHttpClient.getObject.
 * It falls back to an empty instance when that call returns null.
 */
package com.brametec.useek.activity.skill.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.bean.UKTaskUserInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class UKSkillRateInfo implements Serializable {
    public String id;
    public String skill_order_id;
    public String skill_uid;
    public String skill_id;
    public String uid;
    public double rate_star;
    public String content;
    public String status;
    public String reply_time;   //回复时间
    public UKRateReplyInfo reply;
    public String created;
    public UKTaskUserInfo user;
    public UKMsgResult msgResult;

    public static UKSkillRateInfo parseJsonObj(Object obj) {
        UKSkillRateInfo info = new UKSkillRateInfo();
        // Created outside the try so it can be attached even when parsing throws.
        UKMsgResult result = new UKMsgResult();
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            result.code = jsonObject.optInt("code");
            result.msg = jsonObject.optString("msg");

            String strData = jsonObject.optString("data");
            if (TextUtils.isEmpty(strData)
                    || strData.equals("[]")) {
                info.msgResult = result;
                return info;
            }

            info = JsonHttpClient.getObject(strData, new UKSkillRateInfo());
            if (info == null) {
                info = new UKSkillRateInfo();
            }
            info.msgResult = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so every returned instance carries msgResult, left
        // unfilled when the input was not valid JSON.
        info.msgResult = result;
        return info;
    }
}
