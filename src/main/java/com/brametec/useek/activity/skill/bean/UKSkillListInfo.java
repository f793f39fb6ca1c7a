/*
 * Parses a page of skills and attaches the page-level banner and icon lists to the first skill of
 * the page. parseJsonObj records code and msg and reads next. It then maps each items entry onto a
 * UKSkillInfo and fills its audioInfo from the entry's audio field. Any exception is printed and
 * the skills added so far are kept.
 */
package com.brametec.useek.activity.skill.bean;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKAudioInfo;
import com.brametec.useek.bean.UKBannerInfo;
import com.brametec.useek.bean.UKMsgResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKSkillListInfo implements Serializable {

    public int next;
    public List<UKSkillInfo> mSkillList = new ArrayList<UKSkillInfo>();
    public UKMsgResult mMsgResult;

    public static UKSkillListInfo parseJsonObj(Object obj) {
        UKSkillListInfo info = new UKSkillListInfo();
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            UKMsgResult result = new UKMsgResult();
            result.msg = jsonObject.optString("msg");
            result.code = jsonObject.optInt("code");
            info.mMsgResult = result;

            // Optional lookup; a missing data object makes the next line throw into the catch,
            // leaving only mMsgResult set.
            JSONObject dataObject = jsonObject.optJSONObject("data");

            info.next = dataObject.optInt("next");

            JSONArray itemArray = dataObject.getJSONArray("items");
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject item = itemArray.optJSONObject(i);
                UKSkillInfo infoItem = JsonHttpClient.getObject(item.toString(), new UKSkillInfo());

                UKAudioInfo audioInfo = JsonHttpClient.getObject(item.optString("audio"), new UKAudioInfo());
                infoItem.audioInfo = audioInfo;

                // Banners are attached to item 0 only, so callers read them from
                // mSkillList.get(0); with an empty items array they are not read at all.
                if (i == 0) {
                    JSONArray bannerArray = dataObject.optJSONArray("banner");
                    if (bannerArray != null)
                    {
                        for (int j = 0; j < bannerArray.length(); j++) {

                            // A null result from getObject is skipped rather than added; the same
                            // rule holds for the icon entries below.
                            UKBannerInfo bannerInfo = JsonHttpClient.getObject(bannerArray.optJSONObject(j).toString(),new UKBannerInfo());
                            if (bannerInfo != null) {
                                infoItem.listBanner.add(bannerInfo);
                            }
                        }
                    }

                    // The icon array feeds listBannerTag, not listBanner.
                    JSONArray bannerTagArray = dataObject.optJSONArray("icon");
                    if (bannerTagArray != null)
                    {
                        for (int j = 0; j < bannerTagArray.length(); j++) {

                            UKBannerInfo bannerInfo = JsonHttpClient.getObject(bannerTagArray.optJSONObject(j).toString(),new UKBannerInfo());
                            if (bannerInfo != null) {
                                infoItem.listBannerTag.add(bannerInfo);
                            }
                        }
                    }


                }

                info.mSkillList.add(infoItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

}
