/*
 * Handles the reply that loads a user's profile on the user info screen. It closes the loading
 * dialog, parses the body into the activity's userInfo and binds it to the views.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;

class UserInfoLoadCallback implements ResponseCallback {
    final UKUserInfoActivity activity;

    UserInfoLoadCallback(UKUserInfoActivity uKUserInfoActivity) {
        this.activity = uKUserInfoActivity;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        this.activity.stopLoadingDialog();
        if (obj != null) {
            Log.i(UKUserInfoActivity.TAG, "==loginurl.post==" + obj.toString());
            // userInfo is replaced before bindUserInfo runs, and the follow toggle reply later
            // flips its is_follow flag.
            this.activity.userInfo = MyselfInfo.parseJsonObj(obj);
            this.activity.bindUserInfo();
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.stopLoadingDialog();
        // On failure, or on a null body, nothing is bound and the previous userInfo stays in
        // place.
        Log.i(UKUserInfoActivity.TAG, "xxx-error:" + obj + "  --:" + th);
    }
}
