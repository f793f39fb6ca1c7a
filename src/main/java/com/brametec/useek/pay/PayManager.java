/*
 * Starts a payment through Alipay or WeChat for an activity. For Alipay, pay runs AlipayTask on a
 * new thread, and the result returns through PayHandler to the callback. For WeChat, a PayReq is
 * built from PayParams and sent through IWXAPI; its reply does not come back through this class.
 * Both WeChat paths register the app id and store it in ApiUrls.APPID. The callback is read only
 * when a result arrives, so setCallback may be called after construction.
 */
package com.brametec.useek.pay;

import android.app.Activity;
import android.os.Handler;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.PayParams;
import com.brametec.useek.util.ActivityUtils;
import com.brametec.useek.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayManager {

	public static final int TYPE_ALIPAY = 0;

	public static final int TYPE_WECHAT = 1;

	private IWXAPI wxApi;
	
	private static final int DEFAULT_TYPE = TYPE_WECHAT;
	
	PayCallback callback = null;
	
	/**
	 * Handler binds to the constructing thread's Looper, so PayManager must be created on a thread
	 * that has one, such as the main thread.
	 */
	Handler handler = new PayHandler(this);
	
	Activity activity;

	public interface PayCallback {

		public void onPayResult(int status, String errorMsg);
	}
	
	public PayManager(Activity activity) {
		this.activity = activity;
	}

	public PayManager(Activity activity, PayCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}

	/**
	 * 支付
	 * @param payParams 微信支付参数
	 * @param aliPayInfo 支付宝支付字符串
	 * @param payType 0	-	支付宝，1	-	微信
	 */
	public void pay(PayParams payParams, String aliPayInfo, int payType) {
		// Any other payType value does nothing.
		if (payType == TYPE_ALIPAY) {
			payWithAlipay(aliPayInfo);
		} else if (payType == TYPE_WECHAT) {
			payWithWeChat(payParams);
		}
	}

	public void payWithWeChat(PayParams payParams) {
		// A fresh IWXAPI is created and registered with this payment's app id on each call.
		wxApi = WXAPIFactory.createWXAPI(activity, null);
		wxApi.registerApp(payParams.appid);
		// This shared static field is overwritten by each WeChat payment.
		ApiUrls.APPID = payParams.appid;
		sendWxRequest(payParams);
	}
	
	public void payWithAlipay(String payInfo) {
		// Without a network the call returns silently, and the callback is never called.
		if (!ActivityUtils.isNetworkAvailable(activity)) {
			return;
		}
		Runnable alipayRunnable = new AlipayTask(this, payInfo);
		new Thread(alipayRunnable).start();
	}

	/** A WeChat pay request made by the caller; WeChat's answer comes back to the callback. */
	public void startWeixinPayRequest(PayReq request) {
		// Only this path hands the callback to WXPayEntryActivity; payWithWeChat does not.
		WXPayEntryActivity.setPayCallback(callback);
		wxApi = WXAPIFactory.createWXAPI(activity, null);
		wxApi.registerApp(request.appId);
		ApiUrls.APPID = request.appId;
		wxApi.sendReq(request);
	}

	/**
	 * Copies each PayParams field onto the matching PayReq field; WeChat checks sign against these
	 * values.
	 */
	private void sendWxRequest(PayParams payParams) {
		PayReq request = new PayReq();
		request.appId = payParams.appid;
		request.partnerId = payParams.partnerid;
		request.prepayId = payParams.prepayid;
		request.nonceStr = payParams.noncestr;
		request.timeStamp = payParams.timestamp;
		request.packageValue = payParams.packageValue;
		request.sign = payParams.sign;
		wxApi.sendReq(request);
	}
}
