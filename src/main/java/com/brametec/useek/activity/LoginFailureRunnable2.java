/*
 * Runs on the UI thread when loading chat data after login threw: logs the user out with no
 * callback, shows a long login-failure toast and then hides the loading dialog.
 */
package com.brametec.useek.activity;

import android.widget.Toast;

import com.easemob.EMCallBack;
import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;

class LoginFailureRunnable2
  implements Runnable
{
  final EaseLoginCallback loginCallback;

  LoginFailureRunnable2(EaseLoginCallback loginCallback)
  {
    this.loginCallback = loginCallback;
  }

  @Override
  public void run()
  {
    UseekApplication.getInstance().logout((EMCallBack) null);

    Toast.makeText(this.loginCallback.activity.getApplicationContext(), R.string.login_failure_failed, 1).show();

    this.loginCallback.activity.stopLoadingDialog();
  }
}
