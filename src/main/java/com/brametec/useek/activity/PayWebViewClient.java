/*
 * Watches navigation in the payment WebView and turns links whose URL begins with useek into a
 * payment request. The query pairs are copied into activity.paymentParams. A zero fee finishes the
 * activity at once; otherwise the parameters go to activity.createBill.
 */
package com.brametec.useek.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brametec.useek.util.ActivityUtils;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

class PayWebViewClient extends WebViewClient {
	final UKEPayActivity activity;

	PayWebViewClient(UKEPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
		// A notice is shown only when the device is offline; other load errors are ignored.
		if (!ActivityUtils.isNetworkAvailable(activity)) {
			ActivityUtils.showNetworkError(activity);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The dialog starts for every navigation; each path below then stops it, finishes the
		// activity, or leaves it running for createBill.
		activity.startLoadingDialog();

		String ret0 = null;
		String usegURL = "useek";
		if (url != null) {
			// Only URLs that start with useek and contain a question mark yield a query. For a
			// useek URL ending in ?fee=1&a=2&b=3, ret0 is fee=1&a=2&b=3.
			if (url.startsWith(usegURL) && url.contains("?")) {
				int index = url.indexOf("?");
				ret0 = url.substring(index + 1, url.length());
			}

			if (ret0 != null) {
				String[] params = ret0.split("&");
				// A query with fewer than three pairs is not treated as a payment and falls
				// through to the default return below.
				if (params != null && params.length > 2) {
					for (int i = 0; i < params.length; i++) {
						// Splits at the first equals sign only, so values may contain one, and a
						// pair with no equals sign is stored with an empty value. Keys from
						// earlier URLs that are absent from this one stay in the map.
						String[] param = params[i].split("=", 2);
						activity.paymentParams.put(param[0], param.length > 1 ? param[1] : "");
					}

					// A fee that parses to zero, such as 0 or 0.00, skips billing: the result
					// carries status 9000 and receiveInfo with RESULT_CANCELED, and the activity
					// finishes.
					if (!TextUtils.isEmpty(activity.paymentParams.get("fee"))
							&& Double.parseDouble(activity.paymentParams
									.get("fee")) == 0) {
						Intent data = new Intent();
						data.putExtra("status", "9000");
						data.putExtra("recinfo", activity.receiveInfo);
						activity.stopLoadingDialog();
						activity.setResult(Activity.RESULT_CANCELED, data);
						activity.finish();
						return true;
					}
					if (activity.paymentParams != null) {
						activity.createBill(activity.paymentParams);
					} else {
						ToastUtils.showLongText(activity, "数据异常");
					}
					return true;
				}

			}

		}

		// Other URLs close the dialog. Returning true for a useek URL keeps the WebView from
		// loading it, while any other URL loads normally.
		activity.stopLoadingDialog();
		return url != null && url.startsWith(usegURL);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtils.info(activity.tag, "loadUrl onPageStarted url:" + url
				+ " title:" + view.getTitle());
		super.onPageStarted(view, url, favicon);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtils.info(activity.tag, "loadUrl onPageFinished url:" + url
				+ " title:" + view.getTitle());
		super.onPageFinished(view, url);

	}
}
