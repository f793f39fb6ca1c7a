// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.controller.UMWXHandler: the
// WeChat (friends, or moments with setToCircle) handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;
	private boolean showCompressToast = true;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(10086);
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void showCompressToast(boolean show) {
		this.showCompressToast = show;
	}
}
