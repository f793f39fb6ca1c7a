/*
 * Receives the platform user data after authorization. With status 200 and a map, it reads uid and
 * access_token, saves both in the "weibo_params" preferences, and requests friends from "0" with
 * them. Any other status, or a null map, shows a failure toast.
 */
package com.brametec.useek.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brametec.useek.util.ToastUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class WeiboUserInfoListener implements SocializeListeners.UMDataListener {
    final UKMyselfFriendListActivity activity;

    WeiboUserInfoListener(UKMyselfFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int i, Map<String, Object> map) {
        if (i == 200 && map != null) {
            // Both keys must be present, because toString on a missing entry throws.
            String uid = map.get("uid").toString();
            String token = map.get("access_token").toString();
            // If either value is empty, nothing is saved or requested and no toast is shown.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("weibo_params", 0).edit();
                edit.putString("weibo_uid", uid);
                edit.putString("weibo_token", token);
                edit.commit();
                this.activity.requestFriends("0", uid, token);
            }
        } else {
            ToastUtils.showLongText(this.activity.context, "获取用户信息失败");
        }
    }
}
