/*
 * Reads a password-recovery reply into its code and msg, plus an optional data part that holds one
 * id.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;

public class UKFindpwdBean {
    public UKMsgResult msgResult;
    public UKFindpwdData data;

    public static UKFindpwdBean parseJsonObj(Object obj) {
        UKFindpwdBean findpwd = new UKFindpwdBean();
        try {
            JSONObject jsonObj = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.msg = jsonObj.optString("msg");
            msgResult.code = jsonObj.optInt("code");
            // msgResult is set before "data" is read, so a "data" value that fails to map still
            // leaves the code and msg in place.
            findpwd.msgResult = msgResult;

            String data = jsonObj.optString("data");
            // When "data" is empty or "[]", the data field stays null, so callers must check it
            // for null.
            if(!TextUtils.isEmpty(data) && !data.equals("[]")) {
                findpwd.data = JsonHttpClient.getObject(jsonObj.optString("data"), new UKFindpwdData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return findpwd;
    }

    /**
     * Holds the payload of the reply, which is a single id.
     */
    public static class UKFindpwdData {
        public String id;

        @Override
        public String toString() {
            return "UKFindpwdData [id=" + id + "]";
        }
    }

    @Override
    public String toString() {
        // msgResult may be null. parseJsonObj sets it unless the whole reply fails to
        // parse.
        return "UKFindpwdBean [data=" + data + ", msg=" + (msgResult == null ? null : msgResult.msg)
                + ", code=" + (msgResult == null ? null : msgResult.code) + "]";
    }


}
