/*
 * Handles the bill-creation reply in UKEPayActivity and starts payment through PayManager. The
 * payment value in activity.paymentParams, filled earlier from the web page's URL, decides how the
 * body is read.
 */
package com.brametec.useek.activity;

import android.text.TextUtils;

import com.brametec.useek.model.PayParams;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.pay.PayManager;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback implements JsonHttpClient.ResponseCallback {
	final UKEPayActivity activity;

	PayResultCallback(UKEPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Object obj) {
		activity.stopLoadingDialog();

		if (obj != null) {
			try {
				// For alipay the body is read as raw JSON with code, msg and a data string; a
				// payment value that is neither alipay nor wxpay does nothing after the dialog
				// closes.
				if (activity.paymentParams.get("payment").equals("alipay")) {
					JSONObject result = new JSONObject(obj.toString());
					String msg = result.optString("msg");
					int code = result.optInt("code");
					String data = result.getString("data");
					// data must be non-empty and must not be an empty JSON array, so a reply with
					// code 0 and data [] shows msg instead of paying.
					if (code == 0 && !TextUtils.isEmpty(data) && !data.equals("[]")) {
						JSONObject dataJson = new JSONObject(
								data.toString());

						PayManager payManager = new PayManager(activity);
						// Passes only the param string from data, with no bean and mode 0; the
						// activity is set as the callback right after this pay call.
						payManager.pay(null,
								dataJson.optString("param"),
								0);
						payManager.setCallback(activity);
					} else {
						ToastUtils.showLongText(activity, msg);
					}
				} else if (activity.paymentParams.get("payment").equals("wxpay")) {

					// For wxpay the whole body is parsed into PayParams, and the bean itself goes
					// to pay with mode 1.
					PayParams bean = PayParams.parseJsonObj(obj);
					if (bean.msgResult.code == 0) {

						PayManager payManager = new PayManager(activity);
						payManager.pay(bean, null, 1);
					} else {
						ToastUtils.showLongText(activity, bean.msgResult.msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showLongText(activity, "支付失败");
			}
		}
	}

	@Override
	public void onFailure(Throwable throwable, Object obj) {
		LogUtils.info(activity.tag, "" + throwable);
		activity.stopLoadingDialog();
	}
}
