/*
 * Handles the reply to a verification-code request. The body's string form is parsed into a
 * SimpleResultBean. A nonzero code toasts the server message, re-enables the code button with
 * retry text and cancels the countdown timer. Code 0 only logs the activity's verifyCode, and a
 * request failure is only logged, leaving the timer running.
 */
package com.brametec.useek.activity;

import android.util.Log;
import android.widget.Toast;

import com.brametec.useek.model.SimpleResultBean;
import com.brametec.useek.api.JsonHttpClient;

class VerifyCodeCallback implements JsonHttpClient.ResponseCallback {

    VerifyCodeCallback(UKBoundPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        Log.i(UKBoundPhoneActivity.LOG_TAG, (new StringBuilder("==Verifycodeurl.post==")).append(response.toString()).toString());
        SimpleResultBean ukVerifycodeBean = JsonHttpClient.getObject(response.toString(), new SimpleResultBean());
        Log.i(UKBoundPhoneActivity.LOG_TAG, (new StringBuilder("==ukVerifycodeBean==")).append(ukVerifycodeBean.toString()).toString());
        // Re-enabling the button and cancelling the timer together let the user ask for a new code
        // right away.
        if (ukVerifycodeBean.code != 0) {
            Toast.makeText(activity.context, ukVerifycodeBean.msg, Toast.LENGTH_SHORT).show();
            activity.codeButton.setClickable(true);
            activity.codeButton.setText("重新获取验证码");
            activity.countDownTimer.cancel();
            return;
        } else {
            Log.i("", (new StringBuilder("xxx- code:")).append(activity.verifyCode).toString());
            return;
        }
    }

    @Override
    public void onFailure(Throwable error, Object content) {
        Log.i(UKBoundPhoneActivity.LOG_TAG, (new StringBuilder("xxx-error:")).append(content).append("  --:").append(error).toString());
    }

    private final UKBoundPhoneActivity activity;
}
