/*
 * Parses a paged list of skill orders: code and msg go into mMsgResult, next and count come from
 * data, and each items entry is mapped onto a UKSkillOrderInfo. Unlike the single-order parser,
 * the list items get no msgResult of their own. Any exception is printed and the orders added so
 * far are returned.
 */
package com.brametec.useek.activity.skill.bean;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKMsgResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKSkillOrderListInfo {
    public int next;
    public int count;
    public List<UKSkillOrderInfo> mSkillList = new ArrayList<UKSkillOrderInfo>();
    public UKMsgResult mMsgResult;

    public static UKSkillOrderListInfo parseJsonObj(Object obj) {
        UKSkillOrderListInfo info = new UKSkillOrderListInfo();
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            UKMsgResult result = new UKMsgResult();
            result.msg = jsonObject.optString("msg");
            result.code = jsonObject.optInt("code");
            info.mMsgResult = result;

            // Not null-checked; without data the next line throws and only mMsgResult survives.
            JSONObject dataObject = jsonObject.optJSONObject("data");

            info.next = dataObject.optInt("next");
            info.count = dataObject.optInt("count");
            System.out.println("count  --   " + info.count);

            JSONArray itemArray = dataObject.getJSONArray("items");
            for (int i = 0; i < itemArray.length(); i++) {
                // Entries keep the array's order in mSkillList.
                JSONObject item = itemArray.optJSONObject(i);
                UKSkillOrderInfo infoItem = JsonHttpClient.getObject(item.toString(), new UKSkillOrderInfo());

                System.out.println("111111111111111111111--" + infoItem.mobile);

                info.mSkillList.add(infoItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }


}
