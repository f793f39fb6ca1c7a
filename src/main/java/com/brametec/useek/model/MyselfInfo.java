/*
 * Parses a reply of the form {code, msg, data} into a user profile object. parseJsonObj copies
 * code and msg into a MsgResult and maps the data object onto a new instance through
 * JsonHttpClient.getObject. It then maps the nested summary object separately into MyselfSummary.
 * The returned object is never null: on empty data or a parse failure it is a blank instance, with
 * msgResult attached whenever parsing got past the top level.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import java.io.Serializable;

import com.brametec.useek.api.JsonHttpClient;
import org.json.JSONObject;

public class MyselfInfo implements Serializable {
    private static final long serialVersionUID = 9033507300051668117L;

    public String username;
    public String avatar;
    public String uid;
    public String nickname;
    public String gender;
    public String birthday;
    public String qq;
    public String weibo;
    public String wechat;
    public String level;
    public String rating;
    public String title;
    public String city;
    public String score;
    public String album;
    public String motto;
    public String tag;
    public String tag_notify;
    public double cash;
    public double coin;

    public String login;
    public String reg_ip;
    public String reg_time;
    public String last_login_ip;
    public String last_login_time;
    public String status;
    public MyselfSummary summary;// 摘要信息


    public int is_follow;

    public MsgResult msgResult;

    /**
     * json may be a String or any object whose toString() gives the reply text; exceptions are
     * caught here, so callers get a partial object instead of an error.
     */
    public static MyselfInfo parseJsonObj(Object json) {
        MyselfInfo retVal = new MyselfInfo();
        try {
            JSONObject jObj = new JSONObject(json.toString());
            MsgResult msgResult = new MsgResult();
            msgResult.msg = jObj.optString("msg");
            msgResult.code = jObj.optInt("code");

            String data = jObj.optString("data");
            // An empty string or the literal "[]" means no payload; for example data=[] leaves
            // every profile field at its default, and only msgResult is set.
            if (!TextUtils.isEmpty(data) && !data.equals("[]")) {

                JSONObject object1 = new JSONObject(jObj.optString("data"));
                // A non-null mapped result replaces the blank default instance, so the object
                // returned is the one getObject built.
                MyselfInfo parsed = JsonHttpClient.getObject(object1.toString(), new MyselfInfo());
                if (parsed != null) {
                    retVal = parsed;
                }
                retVal.msgResult = msgResult;

                // summary is mapped on its own from the nested object's text into a MyselfSummary.
                retVal.summary = JsonHttpClient.getObject(object1.optString("summary"), new MyselfSummary());
            }

            // Assigned after the branch so that a reply with empty data still carries code and
            // msg.
            retVal.msgResult = msgResult;

        } catch (Exception e) {
            // Any failure, including malformed JSON, is only logged; the object built so far is
            // returned.
            e.printStackTrace();
        }
        return retVal;
    }


    @Override
    public String toString() {
        return "UKMyselfBean [username=" + username + ", avatar=" + avatar + ", uid=" + uid + ", nickname=" + nickname
                + ", gender=" + gender + ", birthday=" + birthday + ", qq=" + qq + ", weibo=" + weibo + ", wechat="
                + wechat + ", level=" + level + ", rating=" + rating + ", title=" + title + ", city=" + city + ", score="
                + score + ", album=" + album + ", motto=" + motto + ", tag=" + tag + ", login=" + login + ", reg_ip="
                + reg_ip + ", reg_time=" + reg_time + ", last_login_ip=" + last_login_ip + ", last_login_time="
                + last_login_time + ", status=" + status + ", summary=" + summary + ", is_follow=" + is_follow
                + ", msgResult=" + msgResult + "]";
    }
}
