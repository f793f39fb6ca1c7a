package com.brametec.useek.activity.reward.ui;

/**
 * The hidden voice note is uploaded: its answer is sent as "private_audio"; then the public one is
 * uploaded if there is one, else the request is sent.
 */
class TaskAudioUploadListener extends RewardAudioUploadListener {

	TaskAudioUploadListener(UKRewardPublishActivity activity) {
		super(activity);
	}

	@Override
	void uploaded(String path) {
		activity.hiddenAudioPath = path;
		if (activity.publicPhotoLayout.voiceInfo != null) {
			activity.uploadRewardAudio(activity.publicPhotoLayout.voiceInfo);
		} else {
			activity.submitReward();
		}
	}
}
