package com.brametec.useek.activity.reward.ui;

import com.brametec.useek.bean.UKUploadAudioInfo;

/**
 * The hidden voice note is uploaded: its answer is sent as "private_audio"; then the public one is
 * uploaded if there is one, else the request is sent.
 */
class TaskAudioUploadListener extends RewardAudioUploadListener {

	TaskAudioUploadListener(UKRewardPublishActivity activity) {
		super(activity);
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		UKUploadAudioInfo info = UKUploadAudioInfo.parseJsonObj(responseObject);
		if (info.msgResult == null || info.msgResult.code != 0) {
			onFailure(null, responseObject);
			return;
		}
		activity.hiddenAudioPath = info.data;
		if (activity.publicPhotoLayout.voiceInfo != null) {
			activity.uploadRewardAudio(activity.publicPhotoLayout.voiceInfo);
		} else {
			activity.submitReward();
		}
	}
}
