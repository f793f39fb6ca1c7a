/*
 * Exposes methods that page JavaScript can call on CreditActivity. shareInfo fills in the share
 * details and shows the share button, and login passes the login click to the static
 * creditsListener on the WebView's thread.
 */
package com.brametec.useek.activity;

import android.view.View;
import android.webkit.JavascriptInterface;

class CreditJsBridge {
    final CreditActivity activity;

    CreditJsBridge( final CreditActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void shareInfo(String info) {
        if (info != null) {
            String[] infos = info.split("\\|");
            // A string with fewer than four pipe-separated fields is ignored, and any field after
            // the fourth is dropped.
            if (infos.length >= 4) {
                activity.setShareInfo(infos[0], infos[1], infos[2], infos[3]);
                activity.mShare.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void login() {
        if ( CreditActivity.creditsListener != null) {
            activity.mWebView.post(new CreditLoginRunnable(this));
        }
    }
}
