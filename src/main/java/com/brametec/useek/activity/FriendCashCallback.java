/*
 * Handles the server reply to the friend cash request. The loading dialog is stopped first on both
 * success and failure. A non-null reply is parsed into ShareInfo and stored on the activity. A
 * zero result code then triggers the activity's shareCash step, and any other code shows the
 * server's message as a toast.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.ShareInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

class FriendCashCallback implements JsonHttpClient.ResponseCallback {
    final UKMyselfFriendCashActivity activity;

    FriendCashCallback(UKMyselfFriendCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        this.activity.stopLoadingDialog();
        LogUtils.info("--updateFriendCashView--", "--onSuccess--");
        LogUtils.info("==UKMyselfFriendCashActivity", "--updateFriendCashView.data--" + data);
        if (data != null) {
            // The parsed value replaces whatever the activity held before, even when parsing
            // yields null.
            this.activity.friendCashInfo = ShareInfo.parseJsonObj(data);
            // If parsing gave null, nothing is shown to the user. If it gave a non-zero code, only
            // the server's msg text is shown and shareCash is skipped.
            if (this.activity.friendCashInfo == null || this.activity.friendCashInfo.msgResult.code != 0) {
                if (this.activity.friendCashInfo != null) {
                    ToastUtils.showShortText(this.activity.context, this.activity.friendCashInfo.msgResult.msg);
                }
            } else {
                this.activity.shareCash();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, Object data) {
        this.activity.stopLoadingDialog();
        Log.i("==UKMyselfFriendCashActivity", "xxx-error:" + data + "  --:" + error);
    }
}
