/*
 * Collects the profile a social platform returns after authorisation and hands it to the login
 * activity. A 200 status with a non-null map is read according to the platform. WeChat, QQ and
 * Sina Weibo each set nickname, avatar URL and sex on the activity, plus their own ids, then call
 * loginWithType with 1, 2 or 3. Any other status shows a toast that includes it. A platform
 * outside these three does nothing.
 */
package com.brametec.useek.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UKUserDataListener implements SocializeListeners.UMDataListener {
    final UKLoginActivity activity;
    private final SHARE_MEDIA media;

    UKUserDataListener(UKLoginActivity activity, SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onStart() {
    }

    @SuppressLint({"SimpleDateFormat"})
    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            Log.i("==", this.media + "个人数据===" + info.toString());
            if (this.media.equals(SHARE_MEDIA.WEIXIN)) {
                // Every key read here must be present, because toString is called on the map value
                // directly.
                this.activity.wechatOpenId = info.get("openid").toString();
                this.activity.nickname = info.get("nickname").toString();
                this.activity.headImgUrl = info.get("headimgurl").toString();
                this.activity.sex = info.get("sex").toString();
                // WeChat sex "1" becomes the male label and "0" the female label. Any other value,
                // such as "2", is kept as the raw string.
                if (this.activity.sex.equals("1")) {
                    this.activity.sex = "男";
                } else if (this.activity.sex.equals("0")) {
                    this.activity.sex = "女";
                }
                Log.i("==", "，wxopenid==" + this.activity.wechatOpenId + "，nickname==" + this.activity.nickname + "，headimgurl==" + this.activity.headImgUrl + "，sex==" + this.activity.sex);
                this.activity.loginWithType(1);
            } else if (this.media.equals(SHARE_MEDIA.QQ)) {
                // QQ's openid is not read from this map. It was stored on the activity when
                // authorisation completed, and this branch only logs it.
                this.activity.nickname = info.get("screen_name").toString();
                this.activity.headImgUrl = info.get("profile_image_url").toString();
                this.activity.sex = info.get("gender").toString();
                Log.i("==", "=qqopenid=" + this.activity.qqOpenId + "，screen_name==" + this.activity.nickname + "，headimgurl==" + this.activity.headImgUrl + "，sex==" + this.activity.sex);
                this.activity.loginWithType(2);
            } else if (this.media.equals(SHARE_MEDIA.SINA)) {
                this.activity.weiboUid = info.get("uid").toString();
                this.activity.weiboToken = info.get("access_token").toString();
                this.activity.nickname = info.get("screen_name").toString();
                this.activity.headImgUrl = info.get("profile_image_url").toString();
                String sinaSex = info.get("gender").toString();
                // Weibo gender is folded into two labels: "1" gives male, and every other value,
                // such as "0" or "m", gives female.
                if (sinaSex == null || !sinaSex.equals("1")) {
                    this.activity.sex = "女";
                } else {
                    this.activity.sex = "男";
                }
                Log.i("==", "=weibo_uid=" + this.activity.weiboUid + "，screen_name==" + this.activity.nickname + "，headimgurl==" + this.activity.headImgUrl + "，sex==" + this.activity.sex);
                this.activity.loginWithType(3);
            }
        } else {
            Toast.makeText(this.activity.context, "获取用户信息失败" + status, 0).show();
        }
    }
}
