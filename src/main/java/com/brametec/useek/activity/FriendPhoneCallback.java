/*
 * Handles the reply that loads a page of phone-contact friends into the activity's friendPage and
 * decides what the screen shows. A failed request or an error code ends the pull refresh. Non-zero
 * list types show the list directly. For list type 0, an empty page shows the empty layout with an
 * upload retry button. A non-empty page shows the list and may upload the contacts again.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.PagedGroupResult;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.ToastUtils;

class FriendPhoneCallback implements JsonHttpClient.ResponseCallback {
    final UKMyselfFriendListActivity activity;

    FriendPhoneCallback(UKMyselfFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        LogUtils.info("--updateFriendPhoneView--", "--onSuccess--");
        LogUtils.info("==UKMyselfFriendPhoneActivity", "--updateFriendPhoneView.data--" + data);
        if (data != null) {
            this.activity.friendPage = PagedGroupResult.parseJsonObj(data);
            // Both a failed request and an error code finish the refresh, but the flag differs:
            // false here for an error code, true in onFailure.
            if (this.activity.friendPage == null || this.activity.friendPage.msgResult.code != 0) {
                ToastUtils.showShortText(this.activity.context, "--updateFriendPhoneView--" + (this.activity.friendPage == null ? "" : this.activity.friendPage.msgResult.msg));
                this.activity.finishRefresh(this.activity.refreshScrollView, false);
            } else if (this.activity.listType != 0) {
                // 0 is View.VISIBLE and 8 is View.GONE, so the list appears and the empty
                // placeholder is hidden.
                this.activity.refreshScrollView.setVisibility(0);
                this.activity.emptyLayout.setVisibility(8);
                this.activity.showFriendList(this.activity.listType);
            } else if (this.activity.friendPage.infoList == null || this.activity.friendPage.infoList.size() <= 0) {
                this.activity.emptyLayout.setVisibility(0);
                // Each empty response installs a new retry listener on the action button. Tapping
                // it uploads the contacts with true as the second argument.
                this.activity.actionButton.setOnClickListener(new FriendPhoneRetryClickListener(this));
            } else {
                this.activity.refreshScrollView.setVisibility(0);
                this.activity.emptyLayout.setVisibility(8);
                this.activity.showFriendList(this.activity.listType);
                // only upload the contacts again when their digest changed since the last upload
                if (!Md5Utils.md5(this.activity.getContactsJson()).equals(this.activity.getSharedPreferences("phone_params", 0).getString("md5data", ""))) {
                    // getContactsJson is read again for the upload, and false is passed here,
                    // unlike the true passed by the retry button.
                    this.activity.uploadContacts(this.activity.getContactsJson(), false);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable error, Object data) {
        this.activity.finishRefresh(this.activity.refreshScrollView, true);
        Log.i("==UKMyselfFriendPhoneActivity", "xxx-error:" + String.valueOf(data) + "  --:" + error);
    }
}
