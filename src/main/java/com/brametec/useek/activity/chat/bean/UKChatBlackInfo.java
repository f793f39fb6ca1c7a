/*
 * Turns a blacklist response into its result code and message plus a list of users.
 */
package com.brametec.useek.activity.chat.bean;

import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.net.AppComponents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 黑名单
 */
public class UKChatBlackInfo {
    public List<UKTaskUserInfo> listUser = new ArrayList<UKTaskUserInfo>();
    public UKMsgResult msgResult;
    public int next;

    /**
     * object.toString() must be JSON object text. On any exception the stack trace is printed and
     * the partly filled result is returned, so msgResult may be null and listUser holds only the
     * users parsed before the failure. A missing "code" becomes 0.
     */
    public static UKChatBlackInfo parseJsonObj(Object object){
        UKChatBlackInfo blackInfo = new UKChatBlackInfo();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            UKMsgResult rs = new UKMsgResult();
            rs.code = jsonObject.optInt("code");
            rs.msg = jsonObject.optString("msg");
            blackInfo.msgResult = rs;
            JSONArray array = jsonObject.optJSONArray("data");
            if(array!=null){
                for (int i=0; i<array.length(); i++){
                    // Each array element goes through AppComponents.ApiClient.getObject, and null
                    // results are skipped.
                    UKTaskUserInfo userInfo = AppComponents.ApiClient.getObject(array.opt(i).toString(), new UKTaskUserInfo());
                    if(userInfo!=null){
                        blackInfo.listUser.add(userInfo);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return blackInfo;
    }
}
