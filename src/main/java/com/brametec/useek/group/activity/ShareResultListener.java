package com.brametec.useek.group.activity;

import com.brametec.useek.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Tells how the share of the new circle went (200: shared).
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {
	final UKCreatedGroupFinishActivity activity;

	ShareResultListener(UKCreatedGroupFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
		ToastUtils.showShortText(activity, status == 200 ? "分享成功" : "分享失败 error--" + status);
	}
}
