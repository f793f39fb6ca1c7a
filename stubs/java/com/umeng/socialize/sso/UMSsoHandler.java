// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.UMSsoHandler: a platform's SSO
// handler, registered in the shared config under its request code. Sign-in completes without a
// platform app, so no activity result ever comes back to it.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
