/*
 * Parses the welcome response into UKWelcomeBean. The data object is mapped into a new bean
 * through JsonHttpClient.getObject. Then the top-level credit and dot objects, when present, are
 * mapped separately onto it. The envelope's code and msg are attached last, and errors are caught,
 * so a bean is always returned.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONObject;


public class UKWelcomeBean {

    public UKWelcomeInfo data;

    public UKCreditInfo credit;

    public UKDotInfo dot;

    /**
     * Holds the envelope code and msg; stays null if parsing throws before the end of
     * parseJsonObj.
     */
    public UKMsgResult msgResult;

    public static UKWelcomeBean parseJsonObj(Object obj) {

        UKWelcomeBean mUKWelcomeBean = new UKWelcomeBean();
        try {
            JSONObject json = new JSONObject(obj.toString());
            UKMsgResult result = new UKMsgResult();
            result.msg = json.optString("msg");
            result.code = json.optInt("code");
            String data = json.optString("data");

            if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
                JSONObject dataJson = new JSONObject(data);
                mUKWelcomeBean = (UKWelcomeBean) JsonHttpClient.getObject(dataJson.toString(),
                        new UKWelcomeBean());
                if (null == mUKWelcomeBean) {
                    mUKWelcomeBean = new UKWelcomeBean();
                }
            }

            // credit and dot are read from the top level, not from data. They are assigned after
            // the data mapping because that mapping replaces the bean instance. has() alone
            // decides, so a key present with any value triggers a mapping.
            if (json.has("credit")) {
                mUKWelcomeBean.credit = (UKCreditInfo) JsonHttpClient.getObject(json.optString("credit"),
                        new UKCreditInfo());
            }
            if (json.has("dot")) {
                mUKWelcomeBean.dot = (UKDotInfo) JsonHttpClient.getObject(json.optString("dot"),
                        new UKDotInfo());
            }
            mUKWelcomeBean.msgResult = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUKWelcomeBean;
    }

    /**
     * Profile fields for one user; coin and cash are strings here, unlike the double fields in
     * UKTaskInfo and UKTradeInfo.
     */
    public static class UKWelcomeInfo {

        /**
         * 用户UID
         */
        public String uid;

        /**
         * 用户头像
         */
        public String avatar;

        /**
         * 用户签名
         */
        public String motto;

        /**
         * 生日
         */
        public String birthday;

        /**
         * 专注领域
         */
        public String tag;

        /**
         * 金币
         */
        public String coin;

        /**
         * 现金
         */
        public String cash;

        /**
         * 用户相册
         */
        public String album;

        public String mobile;
        public String impwd;
        /**
         * 等级
         */
        public String level;
        /**
         * 用户名
         */
        public String username;

        /**
         * 性别
         */
        public int gender;

        /**
         * 城市
         */
        public String city;

        public String key;

        /**
         * Prints all fifteen fields in a bracketed name=value form.
         */
        @Override
        public String toString() {
            return "UKWelcomeInfo [uid=" + uid
                    + ", birthday=" + birthday + ", tag=" + tag
                    + ", coin=" + coin + ", album=" + album + ", avatar="
                    + avatar + ", city=" + city + ", " + "username="
                    + username + ", level=" + level + ", "
                    + "impwd=" + impwd + ", cash=" + cash
                    + ", gender=" + gender + ", motto="
                    + motto + ", key=" + key + ", mobile=" + mobile + "]";
        }
    }


}
