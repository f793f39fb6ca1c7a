/*
 * Holds one skill order, with its buyer, skill, refund reason and payment split, and parses it
 * from a JSON response. parseJsonObj captures code and msg, and returns only those when data is
 * absent or an empty array. Otherwise it maps the whole data object onto a new instance via
 * JsonHttpClient.getObject. Nested fields such as user, skill_info, refund_reason and pay_detail
 * are filled only by that mapping, not by hand.
 */
package com.brametec.useek.activity.skill.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.bean.UKTaskUserInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class UKSkillOrderInfo implements Serializable {

        public String id;
        public String uid;
        public String skill_id;
        public String address;
        public String location;
        public String mobile;
        public String order_id;
        public String order_num;   //订单号
        public String pay_order_no; //交易号
        public String status;
        public String fee;   // 金额
        public int period;   // 天数
        public String deadline;
        public int seller_rate_id;   // 卖家评论id
        public int buyer_rate_id;   //买家评论id
        public String created;
        public String update;   //技能状态改变的时间
        public String username;
        public String geohash;
        public String latitude;
        public String longitude;
        public String message;
        public String refuse_time;
        public String refuse_reason;
        public String skill_uid;
        public String user_cash;
        public int    pay_period;
        public UKTaskUserInfo user;
        public UKSkillInfo skill_info;
        public UKRefundReasonInfo refund_reason;  //退款理由
        /**
         * Per-channel breakdown of the payment; see UKWalletPayInfo.
         */
        public UKWalletPayInfo pay_detail;
        public UKMsgResult msgResult;
        public  int skill_nums;
        public String cancel_reason;   //取消理由
        public String cancel_time;  //取消时间

        public static UKSkillOrderInfo parseJsonObj(Object obj) {
            UKSkillOrderInfo info = new UKSkillOrderInfo();
            UKMsgResult result;
            try {
                JSONObject jsonObject = new JSONObject(obj.toString());
                result = new UKMsgResult();
                result.msg = jsonObject.optString("msg");
                result.code = jsonObject.optInt("code");
                String strData = jsonObject.optString("data");
                // For example, {"code":0,"msg":"ok","data":[]} returns an instance holding only
                // msgResult.
                if (TextUtils.isEmpty(strData)
                        || strData.equals("[]")) {
                    info.msgResult = result;
                    return info;
                }
                JSONObject dataObject = new JSONObject(strData);
                // Building dataObject first requires data to be a JSON object; any other data
                // throws into the catch before this mapping runs.
                info = JsonHttpClient.getObject(dataObject.toString(),new UKSkillOrderInfo());
                if (info == null) {
                    info = new UKSkillOrderInfo();
                }

                // Set after mapping, because the mapped instance replaces the one that would
                // otherwise hold the result.
                info.msgResult = result;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return info;
        }
}
