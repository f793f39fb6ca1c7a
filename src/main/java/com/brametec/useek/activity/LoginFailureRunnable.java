/*
 * Posted to the UI thread when loading chat data after login throws. It logs the user out of the
 * application with no callback and shows a long failure toast. Only after that does it stop the
 * loading dialog.
 */
package com.brametec.useek.activity;

import android.widget.Toast;

import com.easemob.EMCallBack;
import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;

class LoginFailureRunnable implements Runnable {
    final UKEasemobLoginCallback loginCallback;

    LoginFailureRunnable(UKEasemobLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        UseekApplication.getInstance().logout((EMCallBack) null);
        Toast.makeText(this.loginCallback.activity.getApplicationContext(), R.string.login_failure_failed, 1).show();
        this.loginCallback.activity.stopLoadingDialog();
    }
}
