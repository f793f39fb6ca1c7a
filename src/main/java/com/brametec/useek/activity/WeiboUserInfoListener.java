package com.brametec.useek.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brametec.useek.util.ToastUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * Handles the Weibo user info reply. Data is used only with status 200 and a non-null map.
 */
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
            String obj = map.get("uid").toString();
            String obj2 = map.get("access_token").toString();
            // The uid and token are saved to "weibo_params" before the friend request uses them.
            // If either is empty, nothing happens and no toast is shown.
            if (!TextUtils.isEmpty(obj) && !TextUtils.isEmpty(obj2)) {
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("weibo_params", 0).edit();
                edit.putString("weibo_uid", obj);
                edit.putString("weibo_token", obj2);
                edit.commit();
                this.activity.requestFriends("0", obj, obj2);
            }
        } else {
            // Only a non-200 status or a null map reaches this toast.
            ToastUtils.showLongText(this.activity.context, "获取用户信息失败");
        }
    }
}
