/*
 * Handles the server reply to a phone-data upload. A parsed reply with code 0 stores an MD5 of the
 * uploaded string in the "phone_params" preferences and, if asked, reloads the friend list from
 * "0". Any other parsed reply ends the pull-to-refresh and shows the server message. A network
 * failure also ends the refresh, with the opposite flag.
 */
package com.brametec.useek.activity;

import android.content.SharedPreferences;
import android.util.Log;

import com.brametec.useek.model.SimpleResultBean;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.ToastUtils;

class PhoneUploadCallback implements JsonHttpClient.ResponseCallback {
    final UKMyselfFriendListActivity activity;
    /**
     * The exact string that was uploaded; its hash is what gets stored on success.
     */
    private final String phoneData;
    /**
     * When true, a successful upload is followed by a fresh friend request with refresh set.
     */
    private final boolean reloadFriends;

    PhoneUploadCallback(UKMyselfFriendListActivity activity, String str, boolean z) {
        this.activity = activity;
        this.phoneData = str;
        this.reloadFriends = z;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        LogUtils.info("--setUploadPhone--", "--onSuccess--");
        LogUtils.info("==UKMyselfFriendPhoneActivity", "--setUploadPhone.data--" + obj);
        // A null body is ignored entirely: no hash is saved and finishRefresh is not called here.
        if (obj != null) {
            SimpleResultBean simpleResultBean = JsonHttpClient.getObject(obj.toString(),
                    new SimpleResultBean());
            Log.i("==UKMyselfFriendPhoneActivity", "==ukVerifycodeBean==" + String.valueOf(simpleResultBean));
            if (simpleResultBean == null || simpleResultBean.code != 0) {
                if (simpleResultBean != null) {
                    ToastUtils.showShortText(this.activity.context, simpleResultBean.msg);
                }
                // Passes false here, while onFailure passes true for a network failure.
                this.activity.finishRefresh(this.activity.refreshScrollView, false);
                return;
            }
            // Remember a hash of the uploaded data
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("phone_params", 0).edit();
            edit.putString("md5data", Md5Utils.md5(this.phoneData));
            // commit writes synchronously, so the hash is stored before the friend reload is
            // started.
            edit.commit();
            if (this.reloadFriends) {
                // The flag is set before the request so it is already in place when the reply
                // arrives.
                this.activity.refresh = true;
                // Requests from "0" with no platform uid or token, unlike WeiboUserInfoListener,
                // which passes both.
                this.activity.requestFriends("0", null, null);
            }
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.finishRefresh(this.activity.refreshScrollView, true);
        Log.i("==UKMyselfFriendPhoneActivity", "xxx-error:" + obj + "  --:" + th);
    }
}
