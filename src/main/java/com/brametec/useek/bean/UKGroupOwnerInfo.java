/*
 * Turns a server reply listing groups the user created into one object. The code and msg values go
 * into msgResult, data.next goes into next, and each object in data.items becomes a UKGroupInfo
 * appended to listGroup in array order. Any exception is printed and the object built so far is
 * returned, so callers never get null but may find msgResult unset.
 */
package com.brametec.useek.bean;

import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc:   我创建的友赏圈
 */
public class UKGroupOwnerInfo {

    public List<UKGroupInfo> listGroup = new ArrayList<UKGroupInfo>();
    public UKMsgResult msgResult;//返回信息
    public int next;

    /**
     * A null obj makes toString throw inside the try, so the result then has msgResult null and an
     * empty list.
     */
    public static UKGroupOwnerInfo paraseJosnObj(Object obj) {
        UKGroupOwnerInfo groupOwner = new UKGroupOwnerInfo();
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.code = jsonObject.optInt("code");
            msgResult.msg = jsonObject.optString("msg");
            groupOwner.msgResult = msgResult;
            JSONObject itemObj = jsonObject.optJSONObject("data");
            if (itemObj != null) {
                groupOwner.next = itemObj.optInt("next");
                JSONArray groupArr = itemObj.optJSONArray("items");
                if (groupArr != null) {
                    for (int i = 0; i < groupArr.length(); i++) {
                        JSONObject simpleObj = new JSONObject(groupArr.opt(i).toString());
                        UKGroupInfo groupInfo = JsonHttpClient.getObject(simpleObj.toString(), new UKGroupInfo());
                        if (groupInfo != null) {
                            // private is a Java keyword and cannot be a field name, so that value
                            // is copied by hand into private_str.
                            groupInfo.private_str = simpleObj.optString("private");
                            groupOwner.listGroup.add(groupInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupOwner;
    }
}
