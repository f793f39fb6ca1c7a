/*
 * Reads a two-level friend reply. data.items is a list of groups, and each group holds its own
 * "items" list of entries. Each entry may carry a nested "user" object, and data.next is read
 * separately. Groups go into infoList in order, with their entries in BodyInfoList.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKFriendWeiboInfo {
    public List<UKFriendWeiboItemsInfo> infoList = new ArrayList<UKFriendWeiboItemsInfo>();
    public int next;
    public UKMsgResult msgResult;

    /**
     * Parsing runs inside a single try block, so any exception stops it at that point. Groups
     * added so far are kept, but msgResult stays null because it is assigned last.
     */
    public static UKFriendWeiboInfo parseJsonObj(Object obj) {
        UKFriendWeiboInfo friendInfo = new UKFriendWeiboInfo();
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.msg = jsonObject.optString("msg");
            msgResult.code = jsonObject.optInt("code");

            String  dataStr = jsonObject.optString("data");
            if(!TextUtils.isEmpty(dataStr) && !dataStr.equals("[]")){
                JSONObject data = new JSONObject(dataStr);
                if (data.has("items")) {
                    // If "items" exists but is not an array, optJSONArray returns null. The length
                    // call then throws and ends the parse.
                    JSONArray items = data.optJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject itemJson = items.getJSONObject(i);
                        // A group whose mapping returns null is skipped along with all of its
                        // entries.
                        UKFriendWeiboItemsInfo itemsInfo = JsonHttpClient.getObject(items.get(i).toString(), new UKFriendWeiboItemsInfo());
                        if (itemsInfo == null) {
                            continue;
                        }

                        if (itemJson.has("items")) {
                            JSONArray body_arr = itemJson.optJSONArray("items");
                            for (int j = 0; j < body_arr.length(); j++) {
                                // getJSONObject throws on an element that is not an object, which
                                // ends the whole parse rather than skipping just that element.
                                JSONObject body = body_arr.getJSONObject(j);
                                UKFriendWeiboBodyInfo bodyInfo = JsonHttpClient.getObject(body_arr.get(j).toString(), new UKFriendWeiboBodyInfo());
                                if (bodyInfo == null) {
                                    continue;
                                }
                                if (body.has("user")) {
                                    // The parsed user replaces whatever the mapping put in the
                                    // field, even when this parse returns null.
                                    bodyInfo.user = JsonHttpClient.getObject(body.optString("user"), new UKTaskUserbean());
                                }
                                itemsInfo.BodyInfoList.add(bodyInfo);
                            }
                        }
                        // Each group is added only after its entries have been filled.
                        friendInfo.infoList.add(itemsInfo);
                    }

                }
                // next is set only when the key is present, otherwise it stays 0.
                if (data.has("next")) {
                    friendInfo.next = data.optInt("next");
                }
            }
            friendInfo.msgResult = msgResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return friendInfo;
    }

}
