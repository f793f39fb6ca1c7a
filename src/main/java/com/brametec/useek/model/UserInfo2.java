/*
 * Parses an account reply into a user object with nested wallet and credit details. parseJsonObj
 * maps the data payload onto a new UserInfo2 and attaches code and msg. It then reads credit and
 * dot from the top level of the reply, not from data, into Credit and Wallet.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import java.io.Serializable;

import com.brametec.useek.api.JsonHttpClient;
import org.json.JSONObject;

public class UserInfo2 implements Serializable {

    public String username;
    public String uid;/////////////////////////// 用户编号
    public String nickname;
    public String gender;
    public String mobile;
    public String birthday;
    public String city;
    public String motto;
    public String avatar;
    public String album;
    public String tag;
    public String impwd;
    public double cash;
    public double coin;
    public String level;
    public Wallet dot;
    public Credit credit;
    public int invite;
    public String key;

    public MsgResult msgResult;

    /**
     * Returns a fresh object even when parsing fails; exceptions are only logged.
     */
    public static UserInfo2 parseJsonObj(Object json) {
        UserInfo2 retVal = new UserInfo2();
        try {
            JSONObject jObj = new JSONObject(json.toString());
            MsgResult msgResult = new MsgResult();
            msgResult.msg = jObj.optString("msg");
            msgResult.code = jObj.optInt("code");

            String data = jObj.optString("data");
            // With empty or "[]" data the result keeps default fields but still receives
            // msgResult, credit and dot.
            if (!TextUtils.isEmpty(data) && !data.equals("[]")) {

                JSONObject object1 = new JSONObject(jObj.optString("data"));
                UserInfo2 userInfo2 = JsonHttpClient.getObject(object1.toString(), new UserInfo2());
                if (userInfo2 != null) {
                    retVal = userInfo2;
                }
            }
            // Assigned after the branch so that code and msg are present whether or not data held
            // anything.
            retVal.msgResult = msgResult;

            // These keys are checked on the outer reply object; a top-level credit or dot replaces
            // any value the data mapping set.
            if (jObj.has("credit")) {
                retVal.credit = JsonHttpClient.getObject(jObj.optString("credit"), new Credit());
            }
            if (jObj.has("dot")) {
                retVal.dot = JsonHttpClient.getObject(jObj.optString("dot"), new Wallet());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }


}
