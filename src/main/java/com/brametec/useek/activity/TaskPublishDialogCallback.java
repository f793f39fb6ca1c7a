/*
 * Dialog callbacks for HomeFragment. Confirming opens UKPublishActivity and sets
 * ApiUrls.mIsNotCoin to true. Cancelling clears the flag, opens UKMyselfTaskActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the host's activity.
 */
package com.brametec.useek.activity;

import android.content.Intent;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils;

class TaskPublishDialogCallback implements DialogUtils.DialogCallback {
final HomeFragment host;

TaskPublishDialogCallback(HomeFragment host) {
    this.host = host;
}

@Override
public void confirm() {
    Intent intent = new Intent(host.getActivity(), UKPublishActivity.class);
    host.startActivity(intent);
    ApiUrls.mIsNotCoin = true;
}

@Override
public void cancel() {
    ApiUrls.mIsNotCoin = false;
    Intent intent = new Intent();
    intent.setClass(host.getActivity(), UKMyselfTaskActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    host.startActivity(intent);
    host.getActivity().finish();
}
}
