/*
 * Handles the reply to binding a Weibo account. For a parsed user with code 0, it replaces the
 * global user info, saves it to the local user table, sets the global mSinaFlag to 1 and reloads
 * the bind state on screen. A failed parse or a nonzero code shows a short failure toast; a
 * request failure is only logged.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

class UpdateSinaCallback implements JsonHttpClient.ResponseCallback {

    UpdateSinaCallback(UKAccountboundActivity activiy) {
        this.activity = activiy;
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        LogUtils.error("--updateUserSina--", "--onSuccess--");
        LogUtils.info(UKAccountboundActivity.TAG, (new StringBuilder("--updateUserSina--")).append(response).toString());
        // A null response does nothing at all, not even a toast.
        if (response != null) {
            UserInfo2 userInfo = UserInfo2.parseJsonObj(response);
            // userInfo is checked for null before its msgResult is read.
            if (userInfo != null && userInfo.msgResult.code == 0) {
                ApiUrls.mUserInfo = userInfo;
                DatabaseTables.updateTABLE_USERLogin(userInfo);
                ApiUrls.mSinaFlag = 1;
                activity.loadBindState();
            } else {
                ToastUtils.showShortText(activity.context, "绑定微博失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable error, Object content) {
        Log.i(UKAccountboundActivity.TAG, (new StringBuilder("xxx-error:")).append(content).append("  --:").append(error).toString());
    }

    private final UKAccountboundActivity activity;
}
