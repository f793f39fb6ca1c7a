package com.brametec.useek.activity.reward.ui;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKUploadAudioInfo;
import com.brametec.useek.util.ToastUtils;

/**
 * The public voice note is uploaded: its answer is sent as "audio" with the request.
 */
class RewardAudioUploadListener implements JsonHttpClient.ResponseCallback {
	final UKRewardPublishActivity activity;

	RewardAudioUploadListener(UKRewardPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object responseObject) {
		UKUploadAudioInfo info = UKUploadAudioInfo.parseJsonObj(responseObject);
		if (info.msgResult == null || info.msgResult.code != 0) {
			onFailure(null, responseObject);
			return;
		}
		uploaded(info.data);
	}

	/** The note's path on the server, sent as "audio" with the request. */
	void uploaded(String path) {
		activity.audioPath = path;
		activity.submitReward();
	}

	@Override
	public void onFailure(Throwable e, Object errorResponse) {
		activity.loadDone();
		ToastUtils.showShortText(activity, "语音上传失败");
	}
}
