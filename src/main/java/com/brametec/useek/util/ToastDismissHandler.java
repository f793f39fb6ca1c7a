/*
 * When a delayed message arrives, removes ToastUtils.toastView from its window if it is still
 * attached.
 */
package com.brametec.useek.util;

import android.os.Handler;
import android.os.Message;

 class ToastDismissHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(null != ToastUtils.toastView.getParent())
			ToastUtils.windowManager.removeView(ToastUtils.toastView);
	}
}
