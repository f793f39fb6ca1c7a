/*
 * Handles the reply to the avatar upload on the welcome screen. On code 0 the reply's name is
 * stored as avatarUrl, and the next step depends on how the screen was opened: with intentUserInfo
 * it updates the whole profile, otherwise only the avatar. Other codes show the server's message,
 * and a failure just closes the loading dialog.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.AppUpdate;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;
import com.brametec.useek.util.ToastUtils;

class MyselfUpdateCallback implements ResponseCallback {
    final UKWelcomeActivity activity;

    MyselfUpdateCallback(UKWelcomeActivity uKWelcomeActivity) {
        this.activity = uKWelcomeActivity;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        Log.e("--saveMyselfUpdateData--", "---onSuccess---");
        this.activity.stopLoadingDialog();
        if (obj != null) {
            AppUpdate parseJsonObj = AppUpdate.parseJsonObj(obj);
            if (parseJsonObj.msgResult.code == 0) {
                // avatarUrl is assigned before either follow-up call runs.
                this.activity.avatarUrl = parseJsonObj.name;
                if (this.activity.intentUserInfo != null) {
                    this.activity.updateProfile();
                } else {
                    this.activity.updateAvatar();
                }
            } else {
                ToastUtils.showLongText(this.activity.context, parseJsonObj.msgResult.msg);
            }
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.stopLoadingDialog();
    }
}
