/*
 * Logs the application out with no callback, then shows a long toast from login_failure_failed
 * using the application context.
 */
package com.brametec.useek.activity;

import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;

class LoginFailureTask implements Runnable {

    LoginFailureTask(EaseLoginListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UseekApplication.getInstance().logout((com.easemob.EMCallBack) null);
        Toast.makeText(owner.activity.getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
    }

    private final EaseLoginListener owner;
}
