/*
 * Posted to the UI thread after a chat login error. It stops the login screen's loading dialog and
 * shows a short toast made of the login-failed string followed directly by the error message.
 */
package com.brametec.useek.activity;

import android.widget.Toast;

import com.brametec.useek.R;

class LoginErrorRunnable implements Runnable {
    final UKEasemobLoginCallback loginCallback;
    private final String message;

    LoginErrorRunnable(UKEasemobLoginCallback loginCallback, String message) {
        this.loginCallback = loginCallback;
        this.message = message;
    }

    @Override
    public void run() {
        this.loginCallback.activity.stopLoadingDialog();
        Toast.makeText(this.loginCallback.activity.getApplicationContext(), new StringBuilder(String.valueOf(this.loginCallback.activity.getString(R.string.Login_failed))).append(this.message).toString(), 0).show();
    }
}
