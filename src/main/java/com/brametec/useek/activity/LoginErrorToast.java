/*
 * Stops the login loading dialog and shows a short toast made of the Login_failed string followed
 * by the given message. A null message is appended as "null".
 */
package com.brametec.useek.activity;

import android.widget.Toast;

import com.brametec.useek.R;

class LoginErrorToast implements Runnable {

    LoginErrorToast(EaseLoginListener owner, String s) {
        this.owner = owner;
        message = s;
    }

    @Override
    public void run() {
        owner.activity.stopLoadingDialog();
        Toast.makeText(
                owner.activity.getApplicationContext(),
                (new StringBuilder(String.valueOf(owner.activity.getString(R.string.Login_failed)))).append(message).toString(),
                Toast.LENGTH_SHORT).show();
    }

    private final EaseLoginListener owner;
    private final String message;
}
