// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI: the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq request);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
