package com.brametec.useek.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.pay.PayManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: 微信把支付结果交给这个页面, 结果 (errCode, "0" 为成功) 转给注册的支付回调。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static PayManager.PayCallback payCallback;

	public static void setPayCallback(PayManager.PayCallback callback) {
		payCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, ApiUrls.APPID);
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp response) {
		if (payCallback != null) {
			payCallback.onPayResult(PayManager.TYPE_WECHAT, String.valueOf(response.errCode));
		}
	}
}
