// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.controller.UMWXHandler: the
// WeChat (friends, or moments with setToCircle) handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(10086);
	}

	public void setToCircle(boolean toCircle) {
	}

	public void showCompressToast(boolean show) {
	}
}
