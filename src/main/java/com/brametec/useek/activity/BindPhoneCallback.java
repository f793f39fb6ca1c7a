/*
 * Handles the server reply to binding a phone number. On result code 0 it toasts success, stores
 * the returned user as the global ApiUrls.mUserInfo, writes it to the local user table and
 * finishes the activity; otherwise it toasts the server message. The loading dialog is stopped on
 * every path.
 */
package com.brametec.useek.activity;

import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

class BindPhoneCallback implements JsonHttpClient.ResponseCallback {

    BindPhoneCallback(UKBoundPhoneActivity boundPhoneActivity) {
        activity = boundPhoneActivity;
    }

    @Override
    public void onSuccess(int statusCode, Object content) {
        LogUtils.info(UKBoundPhoneActivity.LOG_TAG, (new StringBuilder("postBoundPhone.data==")).append(content).toString());
        // A null body skips parsing but still reaches stopLoadingDialog below.
        if (content != null) {
            UserInfo2 ukAddlbBean = UserInfo2.parseJsonObj(content);
            if (ukAddlbBean.msgResult.code == 0) {
                ToastUtils.showLongText(activity, "绑定成功");
                new DatabaseTables(activity);
                ApiUrls.mUserInfo = ukAddlbBean;
                DatabaseTables.updateTABLE_USERLogin(ukAddlbBean);
                activity.finish();
            } else {
                ToastUtils.showLongText(activity, ukAddlbBean.msgResult.msg);
            }
        }
        activity.stopLoadingDialog();
    }

    @Override
    public void onFailure(Throwable error, Object content) {
        activity.stopLoadingDialog();
    }

    private final UKBoundPhoneActivity activity;
}
