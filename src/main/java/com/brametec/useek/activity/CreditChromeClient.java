/*
 * Passes every page title the WebView reports to CreditActivity.onReceivedTitle, so the activity
 * decides how the title is used.
 */
package com.brametec.useek.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditChromeClient extends WebChromeClient {
    final CreditActivity activity;

    CreditChromeClient(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        activity.onReceivedTitle(webView, title);
    }
}
