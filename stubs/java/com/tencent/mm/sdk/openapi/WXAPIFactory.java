// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. A billing stand-in: no
// WeChat app is there, so a request is never sent (sendReq answers false), no payment is made and
// no result ever comes back (handleIntent finds no WeChat answer in any intent); an order paid this way
// stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean sendReq(BaseReq request) {
				return false;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
