/*
 * Handles the reply to saving push-tag settings. Code 0 replaces the shared MyselfInfo, shows a
 * success toast and closes the settings screen. Any other code shows the server message and keeps
 * the screen open.
 */
package com.brametec.useek.activity;


import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

class PushTagSaveCallback implements JsonHttpClient.ResponseCallback {
    final UKPushTagSettingActivity activity;

    PushTagSaveCallback(UKPushTagSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        // Stopped first, so the dialog also closes when the body is null.
        this.activity.stopLoadingDialog();
        if (obj != null) {
            MyselfInfo parseJsonObj = MyselfInfo.parseJsonObj(obj);
            if (parseJsonObj.msgResult.code == 0) {
                // mMyselfInfo is static, so the parsed reply replaces the value that every reader
                // of it sees.
                ApiUrls.mMyselfInfo = parseJsonObj;
                ToastUtils.showLongText(this.activity, "保存成功");
                this.activity.finish();
                return;
            }
            ToastUtils.showLongText(this.activity, parseJsonObj.msgResult.msg);
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.stopLoadingDialog();
    }
}
