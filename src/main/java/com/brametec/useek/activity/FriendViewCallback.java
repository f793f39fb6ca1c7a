/*
 * Receives the friend list reply. The loading dialog is stopped on both success and failure, and a
 * non-null reply is parsed into a FriendList. Only a result with code 0 reaches the activity's
 * showFriendList. A non-zero code shows the server's message as a toast. A null parse result shows
 * nothing, and a failed request is only logged.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.FriendList;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

class FriendViewCallback implements JsonHttpClient.ResponseCallback {
    final UKMyselfFriendActivity activity;

    FriendViewCallback(UKMyselfFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        this.activity.stopLoadingDialog();
        LogUtils.info("--updateFriendView--", "--onSuccess--");
        LogUtils.info("==UKMyselfFriendActivity", "--updateFriendView.data--" + data);
        if (data != null) {
            FriendList friendList = FriendList.parseJsonObj(data);
            if (friendList == null || friendList.msgResult.code != 0) {
                if (friendList != null) {
                    ToastUtils.showShortText(this.activity.context, friendList.msgResult.msg);
                }
            } else {
                this.activity.showFriendList(friendList);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, Object data) {
        this.activity.stopLoadingDialog();
        Log.i("==UKMyselfFriendActivity", "xxx-error:" + data + "  --:" + error);
    }
}
