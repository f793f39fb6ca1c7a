/*
 * Reacts to each stage of the Weibo authorization flow with a short toast: start, cancel, error
 * and completion. On completion it stores the returned "uid" and "access_token" values in the
 * activity. Only when both are non-empty does it continue with uploadSinaBinding.
 */
package com.brametec.useek.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brametec.useek.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class WeiboAuthListener implements SocializeListeners.UMAuthListener {

    WeiboAuthListener(UKAccountboundActivity activiy) {
        this.activity = activiy;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity.context, "授权取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        activity.weiboUid = value.getString("uid");
        activity.weiboToken = value.getString("access_token");
        LogUtils.info(UKAccountboundActivity.TAG, (new StringBuilder("weibo_uid=")).append(activity.weiboUid).toString());
        // TextUtils.isEmpty treats null and "" alike, so a missing key also counts as failure. The
        // values stay stored in the activity even then.
        if (TextUtils.isEmpty(activity.weiboUid) || TextUtils.isEmpty(activity.weiboToken)) {
            Toast.makeText(activity.context, "授权失败", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(activity.context, "授权成功", Toast.LENGTH_SHORT).show();
        activity.uploadSinaBinding();
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Toast.makeText(activity.context, "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        Toast.makeText(activity.context, "授权开始", Toast.LENGTH_SHORT).show();
    }

    private final UKAccountboundActivity activity;
}
