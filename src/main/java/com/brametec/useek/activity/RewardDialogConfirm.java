/*
 * Confirm handler for the task-reward dialog. It opens UKWebViewActivity at the user's wallet URL
 * with a page title, reaching the activity through the TaskRewardCallback that created it; cancel
 * does nothing.
 */
package com.brametec.useek.activity;

import android.content.Intent;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils;

class RewardDialogConfirm implements DialogUtils.DialogCallback {
    final TaskRewardCallback callback;

    RewardDialogConfirm(TaskRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void confirm() {
        Intent intent = new Intent(this.callback.activity.context, UKWebViewActivity.class);
        intent.putExtra("url", ApiUrls.getUKMyselfWalletUrl(this.callback.activity.context));
        intent.putExtra("mUrlTitle", "我的钱包");
        this.callback.activity.startActivity(intent);
    }

    @Override
    public void cancel() {
    }
}
