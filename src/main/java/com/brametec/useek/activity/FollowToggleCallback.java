/*
 * Handles the server reply to a follow or unfollow request on the user info screen. A code of 0
 * flips the cached is_follow flag along with the follow button's label and icon, and following
 * also sends a chat message to the followed user. Any other code shows the server's msg, and in
 * both cases the loading dialog is closed. A network failure or exception closes the dialog and
 * shows a generic failure toast.
 */
package com.brametec.useek.activity;

import com.brametec.useek.R;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class FollowToggleCallback implements ResponseCallback {
    final UKUserInfoActivity activity;

    FollowToggleCallback(UKUserInfoActivity uKUserInfoActivity) {
        this.activity = uKUserInfoActivity;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        Map hashMap;
        try {
            // With a null body nothing runs, so the loading dialog is not closed on this path.
            if (obj != null) {
                JSONObject jSONObject = new JSONObject(obj.toString());
                // code 0 means the toggle succeeded; msg is the text shown in the toast
                // otherwise.
                i = jSONObject.optInt("code");
                String msg = jSONObject.optString("msg");
                if (i == 0) {
                    // The new state is the opposite of the cached flag. For example, 0 becomes 1
                    // with the done icon and a message, and 1 becomes 0 with the add icon. The
                    // local flag must match the server state for the label to stay correct.
                    if (this.activity.userInfo.is_follow == 0) {
                        this.activity.userInfo.is_follow = 1;
                        this.activity.followView.setText("已关注");
                        AppUtils.setLeftDrawable(this.activity, this.activity.followView, R.drawable.task_icon_done);
                        hashMap = new HashMap();
                        hashMap.put("username", ApiUrls.mUserInfo.username);
                        hashMap.put("avatar", ApiUrls.mUserInfo.avatar);
                        // The message text comes from the app config's IM_NOTIFY when the config
                        // is loaded; otherwise a built-in text is sent to the followed user's uid.
                        if (ApiUrls.mAppConfig != null) {
                            this.activity.seedMsg(ApiUrls.mAppConfig.IM_NOTIFY.fol_tt, this.activity.userInfo.uid, null, null);
                        } else {
                            this.activity.seedMsg("我关注了你", this.activity.userInfo.uid, null, null);
                        }
                    } else {
                        this.activity.userInfo.is_follow = 0;
                        this.activity.followView.setText("关注");
                        AppUtils.setLeftDrawable(this.activity, this.activity.followView, R.drawable.icon_add);
                    }
                } else {
                    ToastUtils.showLongText(this.activity, msg);
                }
                this.activity.stopLoadingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.stopLoadingDialog();
            ToastUtils.showShortText(this.activity, "操作失败");
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.stopLoadingDialog();
        ToastUtils.showShortText(this.activity, "操作失败");
    }
}
