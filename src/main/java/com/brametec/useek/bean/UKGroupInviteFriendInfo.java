/*
 * Reads a reply whose "data" is a top-level array of users into listFriend, along with the code
 * and msg.
 */
package com.brametec.useek.bean;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKGroupInviteFriendInfo implements Serializable {
    public List<UKTaskUserInfo> listFriend = new ArrayList<UKTaskUserInfo>();
    public UKMsgResult msgResult;

    public static UKGroupInviteFriendInfo paraseJsonObj(Object obj) {
        UKGroupInviteFriendInfo inviteFriendInfo = new UKGroupInviteFriendInfo();
        try {
            JSONObject jsonObj = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.code = jsonObj.optInt("code");
            msgResult.msg = jsonObj.optString("msg");
            // msgResult is set before the array is read, so code and msg remain even if an entry
            // fails.
            inviteFriendInfo.msgResult = msgResult;
            JSONArray jsonArray = jsonObj.optJSONArray("data");
            // A missing or non-array "data" leaves the list empty. Entries that getObject cannot
            // map are skipped.
            if(jsonArray != null) {
                for(int i=0; i<jsonArray.length(); i++) {
                    Object o = jsonArray.opt(i);
                    UKTaskUserInfo friend = JsonHttpClient.getObject(o.toString(), new UKTaskUserInfo());
                    if(friend != null) {
                        inviteFriendInfo.listFriend.add(friend);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inviteFriendInfo;
    }
}
