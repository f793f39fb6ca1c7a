package com.brametec.useek.activity.skill.ui;

import android.content.Intent;

import com.brametec.useek.activity.UKBoundPhoneActivity;
import com.brametec.useek.widget.DialogUtils;

/**
 * 需要绑定手机号才能发服务: confirming opens the bind-phone screen.
 */
class BindPhoneCallback implements DialogUtils.DialogCallback {
	final UKServicePublishActivity activity;

	BindPhoneCallback(UKServicePublishActivity servicePublishActivity) {
		activity = servicePublishActivity;
	}

	@Override
	public void confirm() {
		activity.startActivity(new Intent(activity, UKBoundPhoneActivity.class));
	}

	@Override
	public void cancel() {
	}
}
