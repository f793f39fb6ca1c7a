/*
 * Runs on the UI thread for a chat SDK login error: hides the loading dialog and shows a short
 * toast of the login-failed string followed by the SDK's message.
 */
package com.brametec.useek.activity;

import android.widget.Toast;

import com.brametec.useek.R;

class LoginErrorRunnable2
  implements Runnable
{
  final EaseLoginCallback loginCallback;
  private final String message;

  LoginErrorRunnable2(EaseLoginCallback loginCallback, String message)
  {
    this.loginCallback = loginCallback;
    this.message = message;
  }

  @Override
  public void run()
  {
    this.loginCallback.activity.stopLoadingDialog();

    Toast.makeText(this.loginCallback.activity.getApplicationContext(), this.loginCallback.activity.getString(R.string.Login_failed) + this.message, 0).show();
  }
}
