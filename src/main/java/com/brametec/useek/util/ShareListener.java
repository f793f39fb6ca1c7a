/*
 * Turns the share result status code into a short toast, using the context reached through the
 * owning ShareItemClickListener's own owner.
 */
package com.brametec.useek.util;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享结果监听事件
 * 
 */
class ShareListener implements SocializeListeners.SnsPostListener {
	/** 持有父类的容器 */
	final ShareItemClickListener owner;

	/**
	 * 初始化
	 * 
	 * @param owner
	 *            父类容器 实例
	 */
	ShareListener(ShareItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {
		// Each of the three listed status codes gets its own fixed message; any other code shows a
		// failure message with the code appended, so unexpected results remain visible to the
		// user.
		if (stCode == 200) {
			ToastUtils.showShortText(owner.owner.context, "\u5206\u4eab\u6210\u529f");
		} else if (stCode == -101) {
			ToastUtils.showShortText(owner.owner.context, "\u6ca1\u6709\u6388\u6743");
		} else if (stCode == 40000) {
			ToastUtils.showShortText(owner.owner.context, "\u53d6\u6d88\u5206\u4eab");
		} else {
			ToastUtils.showShortText(owner.owner.context, "\u5206\u4eab\u5931\u8d25 error--" + stCode);
		}
	}
}
