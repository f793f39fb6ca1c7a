package com.brametec.useek.activity.skill.ui;

import com.brametec.useek.widget.DialogUtils;

/**
 * 是否放弃服务: confirming leaves the form.
 */
class DiscardConfirmCallback implements DialogUtils.DialogCallback {
	final UKServicePublishActivity activity;

	DiscardConfirmCallback(UKServicePublishActivity servicePublishActivity) {
		activity = servicePublishActivity;
	}

	@Override
	public void confirm() {
		activity.finish();
	}

	@Override
	public void cancel() {
	}
}
