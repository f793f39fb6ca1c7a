/*
 * Takes the result of a JavaScript evaluation for CreditActivity and only logs a points-refresh
 * message; the value itself is not read.
 */
package com.brametec.useek.activity;

import android.util.Log;
import android.webkit.ValueCallback;

class CreditRefreshCallback implements ValueCallback<String> {
    final CreditActivity activity;

    CreditRefreshCallback(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        Log.e("credits", "刷新积分");
    }
}
