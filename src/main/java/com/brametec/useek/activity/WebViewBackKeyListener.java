/*
 * Key listener that sends the back key to the web view's history, so back goes to the previous
 * page while one exists.
 */
package com.brametec.useek.activity;

import android.view.KeyEvent;
import android.view.View;

class WebViewBackKeyListener implements View.OnKeyListener {
    final UKWebViewActivity activity;

    WebViewBackKeyListener(UKWebViewActivity uKWebViewActivity) {
        this.activity = uKWebViewActivity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only ACTION_DOWN (0) of KEYCODE_BACK (4) is handled. Returning false otherwise, or when
        // there is no history, lets the activity handle back as usual.
        if (keyEvent.getAction() != 0 || i != 4 || !this.activity.webView.canGoBack()) {
            return false;
        }
        this.activity.webView.goBack();
        return true;
    }
}
