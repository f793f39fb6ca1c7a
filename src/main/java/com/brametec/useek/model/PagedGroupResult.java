/*
 * Turns a paged reply into a list of GroupInfo, each holding its Friend entries. parseJsonObj
 * walks data.items and maps each element to a GroupInfo. It then walks that element's own items
 * array into Friend objects, attaching a UserBrief when a user key is present. The next value is
 * copied from data when present, and code and msg go into msgResult.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.brametec.useek.api.JsonHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PagedGroupResult {

    public List<GroupInfo> infoList = new ArrayList<GroupInfo>();
    public int next;
    public MsgResult msgResult;

    public static PagedGroupResult parseJsonObj(Object json) {
        PagedGroupResult retVal = new PagedGroupResult();

        try {
            JSONObject jObj = new JSONObject(json.toString());
            MsgResult msgResult = new MsgResult();
            msgResult.msg = jObj.optString("msg");
            msgResult.code = jObj.optInt("code");

            String data = jObj.optString("data");
            // Empty or "[]" data yields an empty infoList, next of 0, and only msgResult filled.
            if (!TextUtils.isEmpty(data) && !data.equals("[]")) {

                JSONObject object = new JSONObject(data);

                if (object.has("items")) {
                    JSONArray allGroup = object.optJSONArray("items");
                    for (int i = 0; i < allGroup.length(); i++) {
                        JSONObject object1 = allGroup.getJSONObject(i);
                        // Each element is read twice: once as a JSONObject to test its keys, and
                        // once as text for field mapping.
                        GroupInfo group = JsonHttpClient.getObject(allGroup.get(i).toString(), new GroupInfo());
                        if (object1.has("items")) {
                            JSONArray items = object1.optJSONArray("items");
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject object2 = items.getJSONObject(j);
                                Friend friends = JsonHttpClient.getObject(items.get(j).toString(), new Friend());
                                // The nested user object is mapped explicitly, so an entry like
                                // {"user":{...}} gets a populated UserBrief in friends.user.
                                if (object2.has("user")) {
                                    friends.user = JsonHttpClient.getObject(object2.optString("user"), new UserBrief());
                                }
                                // Friends are appended in array order, so BodyInfoList keeps the
                                // server's ordering within each group.
                                group.BodyInfoList.add(friends);
                            }
                        }
                        retVal.infoList.add(group);

                    }
                }

                // next stays 0 when the key is absent.
                if (object.has("next")) {
                    retVal.next = object.optInt("next");
                }

            }
            // Assigned outside the data check so that an empty page still reports code and msg.
            retVal.msgResult = msgResult;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

}
