// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. A billing stand-in: no Alipay app or
// account is there, so every payment ends as cancelled by the user (status 6001) and the order
// stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};result={};memo={用户取消}";
	}
}
