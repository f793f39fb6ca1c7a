/*
 * Builds one skill's full record from a JSON response, including its audio and a paged comment
 * list with replies. parseJsonObj first captures code and msg, and returns early when data is
 * empty. Otherwise it maps data onto the whole object through JsonHttpClient.getObject, then fills
 * audioInfo and comment by hand from sub-fields. Each comment item is read twice from the same
 * JSON: once mapped as a UKComModels, and once as a raw JSONObject to reach its reply array. Any
 * exception is printed and the object built so far is returned.
 */
package com.brametec.useek.activity.skill.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKAudioInfo;
import com.brametec.useek.bean.UKBannerInfo;
import com.brametec.useek.bean.UKMsgResult;
import com.brametec.useek.bean.UKTaskComModels;
import com.brametec.useek.bean.UKTaskUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKSkillInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String uid;
    public String title;
    public String content;
    public String price;
    public String price_unit;
    public String videos;
    public double score_star;
    public int period;
    public String created;
    public String updated;
    public String location;
    public String latitude;   //纬度
    public String longitude;  //经度
    public int order_nums;
    public int finish_order_nums;
    public int comment_nums;
    public int has_headline;
    public int rate_nums;
    public String geohash;
    public String address;
    public UKTaskUserInfo user;

    public int status;
    public String  like_nums;
    public int is_like;
    public List<UKPhotoInfo> photo = new ArrayList<UKPhotoInfo>();	//图片


    public UKMsgResult msgResult;

    public UKAudioInfo audioInfo;

    public UKTaskComModels comment;

    /**
     * Filled only by UKSkillListInfo, and only for the first skill of a list page; parseJsonObj
     * here never adds to either banner list.
     */
    public List<UKBannerInfo> listBanner = new ArrayList<>(); //banner
    public List<UKBannerInfo> listBannerTag = new ArrayList<>(); //标签


    public static UKSkillInfo parseJsonObj(Object obj) {
        UKSkillInfo info = new UKSkillInfo();
        UKMsgResult result;
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            result = new UKMsgResult();
            result.code = jsonObject.optInt("code");
            result.msg = jsonObject.optString("msg");
            String strData = jsonObject.optString("data");
            // An absent data key gives "" and an empty array gives "[]". In both cases only code
            // and msg are returned, so {"code":1,"data":[]} yields an info whose other fields keep
            // their defaults.
            if (TextUtils.isEmpty(strData)
                    || strData.equals("[]")) {
                info.msgResult = result;
                return info;
            }
            JSONObject dataObject = new JSONObject(strData);
            // Replaces the empty instance; the null check keeps info non-null for the steps below.
            info = JsonHttpClient.getObject(dataObject.toString(),
                    new UKSkillInfo());
            if (info == null) {
                info = new UKSkillInfo();
            }

            UKAudioInfo audioInfo = JsonHttpClient.getObject(dataObject.optString("audio"), new UKAudioInfo());
            info.audioInfo = audioInfo;

            JSONObject commentObject = dataObject.getJSONObject("comment");

            UKTaskComModels mOverComCommentModels = new UKTaskComModels();
            mOverComCommentModels.count = commentObject.optInt("count");
            mOverComCommentModels.next = commentObject.optInt("next");
            JSONArray itemArray = commentObject.getJSONArray("items");

            if (itemArray != null && !itemArray.equals("[]")) {
                for (int i = 0; i < itemArray.length(); i++) {
                    UKTaskComModels.UKComModels mTaskComModel = JsonHttpClient.getObject(
                            itemArray.get(i).toString(),
                            new UKTaskComModels.UKComModels());

                    JSONObject itemObject = new JSONObject(itemArray.get(i).toString());

                    String strReply = itemObject.optString("reply");
                    // Reply is read as a string, so a missing key ("") or an empty array ("[]")
                    // skips the inner loop.
                    if (!TextUtils.isEmpty(strReply) && !strReply.equals("[]")) {
                       JSONArray jsonArray = new JSONArray(strReply);
                        for (int j = 0; j < jsonArray.length(); j ++) {
                            UKTaskComModels.UKComModels mReplyComModel = JsonHttpClient.getObject(
                                    jsonArray.get(j).toString(), new UKTaskComModels.UKComModels());

                            mTaskComModel.replyList.add(mReplyComModel);

                        }
                    }

                    mOverComCommentModels.mTaskComModels.add(mTaskComModel);

                }
            }

            info.comment = mOverComCommentModels;

            // Assigned only after the comment block succeeds; an exception earlier, such as a
            // missing comment object, leaves msgResult null.
            info.msgResult = result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
