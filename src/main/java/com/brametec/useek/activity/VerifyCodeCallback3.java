/*
 * Checks the reply to the verification-code request for UKRegisterActivity and stores the parsed
 * result in activity.simpleResult. A zero code leaves the running countdown as it is, while a
 * non-zero code shows the message and resets the resend button and the timer.
 */
package com.brametec.useek.activity;

import android.util.Log;
import android.widget.Toast;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.SimpleResultBean;

class VerifyCodeCallback3 implements JsonHttpClient.ResponseCallback {

  final UKRegisterActivity activity;

  VerifyCodeCallback3(UKRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Object content) {
    if (content != null) {
      Log.i(UKRegisterActivity.TAG, "==Verifycodeurl.post==" + content.toString());
      SimpleResultBean bean = new SimpleResultBean();
      activity.simpleResult = JsonHttpClient.getObject(content
          .toString(), bean);
      Log.i(UKRegisterActivity.TAG, "==ukVerifycodeBean==" + activity.simpleResult.toString());
      if (activity.simpleResult.code != 0) {
        Toast.makeText(activity.context, activity.simpleResult.msg, Toast.LENGTH_SHORT)
            .show();// 提示错误信息
        //重新获取按钮变成可点击
        activity.verifyCodeButton.setClickable(true);
        activity.verifyCodeButton.setText("重新获取验证码");
        //计时器关掉
        activity.countdownTimer.cancel();
        activity.countdownTimer.onFinish();
      }

    }

  }

  @Override
  public void onFailure(Throwable error, Object content) {
    // A failed request only logs, leaving the button and the timer as they are.
    Log.i(UKRegisterActivity.TAG, "xxx-error:" + content + "  --:" + error);

  }
}
