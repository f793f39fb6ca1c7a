package com.brametec.useek.activity.skill.ui;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKUploadAudioInfo;
import com.brametec.useek.util.ToastUtils;

/**
 * 上传语音: the uploaded voice goes with the service, which is then submitted.
 */
class AudioUploadCallback implements JsonHttpClient.ResponseCallback {
	final UKServicePublishActivity activity;

	AudioUploadCallback(UKServicePublishActivity servicePublishActivity) {
		activity = servicePublishActivity;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		activity.uploadAudioInfo = UKUploadAudioInfo.parseJsonObj(content);
		if (activity.uploadAudioInfo.msgResult != null && activity.uploadAudioInfo.msgResult.code == 0) {
			activity.audioJson = activity.uploadAudioInfo.data;
			activity.submitSkill();
		} else {
			activity.hideLoading();
			if (activity.uploadAudioInfo.msgResult != null) {
				ToastUtils.showShortText(activity, activity.uploadAudioInfo.msgResult.msg);
			}
		}
	}

	@Override
	public void onFailure(Throwable e, Object content) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
