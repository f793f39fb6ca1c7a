/*
 * Posted by CreditJsBridge.login to run on the WebView's thread; hands the WebView and its current
 * URL to the static creditsListener.
 */
package com.brametec.useek.activity;

class CreditLoginRunnable implements Runnable{
    final CreditJsBridge jsBridge;

    CreditLoginRunnable(CreditJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        CreditActivity.creditsListener.onLoginClick(jsBridge.activity.mWebView,
                jsBridge.activity.mWebView.getUrl());
    }
}
