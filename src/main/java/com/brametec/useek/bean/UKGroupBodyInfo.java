/*
 * Reads a group home reply. From data it takes next, three group lists from the "owner", "hot" and
 * "join" arrays, and banners from "banner", where each banner may carry a "kv" object that becomes
 * its tag. parseJosnSearch reads a search reply instead, putting the groups from data.items into
 * ownerList. In both parsers every group gets private_str copied from its "private" key.
 * Everything runs in one try block, so a failure stops the sections that come after it.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKGroupBodyInfo implements Serializable {
    /**
     * This list holds owned groups from parseJsonObj, and search results from parseJosnSearch.
     */
    public List<UKGroupInfo> ownerList = new ArrayList<UKGroupInfo>();
    public List<UKGroupInfo> hotList = new ArrayList<UKGroupInfo>();
    public List<UKGroupInfo> joinList = new ArrayList<UKGroupInfo>();
    public List<UKBannerInfo> bannerList = new ArrayList<UKBannerInfo>();
    public UKMsgResult msgResult;
    public int next;

    public static UKGroupBodyInfo parseJsonObj(Object obj) {
        UKGroupBodyInfo groupInfo = new UKGroupBodyInfo();
        try {
            JSONObject jsonObj = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.msg = jsonObj.optString("msg");
            msgResult.code = jsonObj.optInt("code");
            // msgResult is set before any list is read, so code and msg survive even if a later
            // section fails.
            groupInfo.msgResult = msgResult;
            JSONObject jsonData = jsonObj.optJSONObject("data");
            // When "data" is missing or is not an object, all lists stay empty and next stays 0.
            if(jsonData != null) {
                groupInfo.next = jsonData.optInt("next");
                // The sections are read in a fixed order: owner, hot, join, then banner. A section
                // that throws leaves the sections after it unread, while the earlier ones keep
                // their entries.
                JSONArray ownerArray = jsonData.optJSONArray("owner");
                if (ownerArray != null) {
                    for (int i = 0; i < ownerArray.length(); i++) {
                        JSONObject jsonOwner = ownerArray.optJSONObject(i);
                        UKGroupInfo ownerGroup = JsonHttpClient.getObject(jsonOwner.toString(), new UKGroupInfo());
                        // The "private" key is copied by hand into private_str, because private is
                        // a Java keyword and cannot be used as a field name.
                        ownerGroup.private_str = jsonOwner.optString("private");
                        if (ownerGroup != null) {
                            groupInfo.ownerList.add(ownerGroup);
                        }
                    }
                }
                JSONArray hotArray = jsonData.optJSONArray("hot");
                if (hotArray != null) {
                    for (int i = 0; i < hotArray.length(); i++) {
                        JSONObject jsonhot = hotArray.optJSONObject(i);
                        UKGroupInfo hotGroup = JsonHttpClient.getObject(jsonhot.toString(), new UKGroupInfo());
                        hotGroup.private_str = jsonhot.optString("private");
                        if (hotGroup != null) {
                            groupInfo.hotList.add(hotGroup);
                        }
                    }
                }
                JSONArray joinArray = jsonData.optJSONArray("join");
                if (joinArray != null) {
                    for (int i = 0; i < joinArray.length(); i++) {
                        JSONObject jsonjoin = joinArray.optJSONObject(i);
                        UKGroupInfo joinGroup = JsonHttpClient.getObject(jsonjoin.toString(), new UKGroupInfo());
                        joinGroup.private_str = jsonjoin.optString("private");
                        if (joinGroup != null) {
                            groupInfo.joinList.add(joinGroup);
                        }
                    }
                }
                JSONArray bannerArray = jsonData.optJSONArray("banner");
                if (bannerArray != null) {
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject jsonBanner = bannerArray.optJSONObject(i);
                        UKBannerInfo bannerInfo = JsonHttpClient.getObject(jsonBanner.toString(), new UKBannerInfo());
                        if (bannerInfo != null) {
                            // "kv" holds object text. An empty value or "[]" means no tag, but the
                            // banner is still added to the list.
                            String kvStr = jsonBanner.optString("kv");
                            if (!TextUtils.isEmpty(kvStr) && !kvStr.equals("[]")) {
                                JSONObject jsonKV = new JSONObject(kvStr);
                                Iterator iterable = jsonKV.keys();
                                // Each key creates a new tag and assigns it to the same bannerTag
                                // field. When several keys are present, only the value of the key
                                // iterated last remains.
                                while (iterable.hasNext()) {
                                    String key2 = iterable.next().toString();
                                    String str;
                                        str = jsonKV.getString(key2);
                                    UKBannerInfo.UKBannerTagInfo bannerTag = new UKBannerInfo.UKBannerTagInfo();
                                    bannerTag.comm = str;
                                    bannerInfo.bannerTag = bannerTag;
                                }
                            }
                            groupInfo.bannerList.add(bannerInfo);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupInfo;
    }

    /**
     * Parses a search reply into ownerList and next. If data.items is missing, the null array
     * throws at length. That exception is caught after code, msg and next have already been
     * stored.
     */
    public static UKGroupBodyInfo parseJosnSearch(Object obj){
        UKGroupBodyInfo info = new UKGroupBodyInfo();
        try {
            JSONObject  jsonObject = new JSONObject(obj.toString());
            UKMsgResult msgResult = new UKMsgResult();
            msgResult.code = jsonObject.optInt("code");
            msgResult.msg = jsonObject.optString("msg");
            info.msgResult = msgResult;
            JSONObject jsonData = jsonObject.optJSONObject("data");
            if(jsonData!=null){
                info.next = jsonData.optInt("next");
                JSONArray array = jsonData.optJSONArray("items");
                for(int i =0;i<array .length();i++){
                    JSONObject jsonGroup = array.optJSONObject(i);
                    UKGroupInfo searchGroup = JsonHttpClient.getObject(jsonGroup.toString(), new UKGroupInfo());
                    // Here the null check comes before private_str is set, so a group that cannot
                    // be mapped is skipped.
                    if(searchGroup!=null){
                        searchGroup.private_str = jsonGroup.optString("private");
                        info.ownerList.add(searchGroup);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return info;
    }
}
