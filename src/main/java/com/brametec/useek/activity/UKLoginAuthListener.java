/*
 * Handles the result of third-party authorisation during login. An error, or a completed result
 * with no uid, shows a short failure toast. A result with a uid makes the activity fetch the
 * platform's user info.
 */
package com.brametec.useek.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class UKLoginAuthListener implements SocializeListeners.UMAuthListener {
    final UKLoginActivity activity;

    UKLoginAuthListener(UKLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Toast.makeText(this.activity.context, "授权失败", 0).show();
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        String uid = value.getString("uid");
        // The openid is saved before the uid check, so it is stored even when the result is then
        // treated as a failure.
        this.activity.qqOpenId = value.getString("openid");
        if (TextUtils.isEmpty(uid)) {
            Toast.makeText(this.activity.context, "授权失败", 0).show();
        } else {
            this.activity.fetchPlatformInfo(platform);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
