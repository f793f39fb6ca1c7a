/*
 * WebChromeClient for the payment page: it passes progress to the default handling and confirms
 * JavaScript alerts at once so the page carries on.
 */
package com.brametec.useek.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayWebChromeClient extends WebChromeClient {
	final UKEPayActivity activity;

	PayWebChromeClient(UKEPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	// JS alerts are swallowed without showing a dialog
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		result.confirm();
		return true;
	}
}
