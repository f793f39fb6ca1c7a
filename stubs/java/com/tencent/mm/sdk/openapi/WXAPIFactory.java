// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. A billing stand-in: no
// WeChat app is there, so a payment request ends at once as cancelled by the user (errCode -2); the
// answer goes, as WeChat's does, to the app's wxapi.WXPayEntryActivity, whose handleIntent reads it.
// No payment is made; an order paid this way stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	/** The intent extra that carries WeChat's answer to the app. */
	static final String ERR_CODE = "_wxapi_baseresp_errcode";
	static final int ERR_USER_CANCEL = -2;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean sendReq(BaseReq request) {
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(ERR_CODE, ERR_USER_CANCEL);
				context.startActivity(answer);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp response = new BaseResp() {
				};
				response.errCode = intent.getIntExtra(ERR_CODE, 0);
				handler.onResp(response);
				return true;
			}
		};
	}
}
