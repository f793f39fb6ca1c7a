package com.brametec.useek.activity.skill.ui;

import android.content.Intent;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

/**
 * 发布/修改服务: a new service goes on to the published screen, an edited one just closes the form.
 */
class SubmitSkillCallback implements JsonHttpClient.ResponseCallback {
	final UKServicePublishActivity activity;

	SubmitSkillCallback(UKServicePublishActivity servicePublishActivity) {
		activity = servicePublishActivity;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		activity.hideLoading();
		if (JsonHttpClient.checkResponse(activity, content.toString())) {
			if (activity.skill == null) {
				activity.startActivity(new Intent(activity, UKCreatedSkillFinishActivity.class));
			} else {
				ToastUtils.showShortText(activity, "修改成功");
			}
			activity.finish();
		}
	}

	@Override
	public void onFailure(Throwable e, Object content) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
