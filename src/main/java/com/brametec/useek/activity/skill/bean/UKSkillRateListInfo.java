/*
 * Parses a paged list of skill ratings into count, next and a list of UKSkillRateInfo, one per
 * items entry in array order. Code and msg are stored first, and the data block is read only when
 * present. Any exception is printed and the ratings added so far remain.
 */
package com.brametec.useek.activity.skill.bean;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKMsgResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKSkillRateListInfo implements Serializable {

    public int count;
    public int next;
    public List<UKSkillRateInfo> listRate = new  ArrayList<UKSkillRateInfo>();
    public UKMsgResult msgResult;

    public static UKSkillRateListInfo  parseJsonObj(Object obj) {
        UKSkillRateListInfo info = new UKSkillRateListInfo();
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());

            UKMsgResult result = new UKMsgResult();
            result.code = jsonObject.optInt("code");
            result.msg = jsonObject.optString("msg");
            info.msgResult = result;

            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null)
            {
                info.count = dataObject.optInt("count");
                info.next = dataObject.optInt("next");

                JSONArray listArray = dataObject.optJSONArray("items");

                for (int i = 0; i < listArray.length(); i++) {
                    // Items are mapped directly, so each UKSkillRateInfo here has no msgResult,
                    // unlike one built by UKSkillRateInfo.parseJsonObj.
                    UKSkillRateInfo rateInfo = JsonHttpClient.getObject(listArray.opt(i).toString(), new UKSkillRateInfo());
                    info.listRate.add(rateInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return info;
    }
}
