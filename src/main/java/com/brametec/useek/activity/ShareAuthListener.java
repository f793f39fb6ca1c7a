/*
 * Listens to a social-platform authorization started from the friend list. A completed result with
 * a non-empty uid goes on to fetchPlatformInfo for the same platform. An empty uid, an error or a
 * cancel each only show a short toast.
 */
package com.brametec.useek.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ShareAuthListener implements SocializeListeners.UMAuthListener {
    final UKMyselfFriendListActivity activity;

    ShareAuthListener(UKMyselfFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SocializeException socializeException, SHARE_MEDIA share_media) {
        Toast.makeText(this.activity.context, "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        // A completion without a uid counts as failure and gets the same toast as onError.
        if (!TextUtils.isEmpty(bundle.getString("uid"))) {
            this.activity.fetchPlatformInfo(share_media);
        } else {
            Toast.makeText(this.activity.context, "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(this.activity.context, "授权取消", Toast.LENGTH_SHORT).show();
    }
}
