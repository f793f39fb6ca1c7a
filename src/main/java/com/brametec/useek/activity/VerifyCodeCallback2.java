/*
 * Handles the reply to a verification code request on UKFindPwdActivity, parsing it with
 * JsonHttpClient.getObject into a SimpleResultBean.
 */
package com.brametec.useek.activity;

import android.util.Log;
import android.widget.Toast;

import com.brametec.useek.model.SimpleResultBean;
import com.brametec.useek.api.JsonHttpClient;

class VerifyCodeCallback2 implements JsonHttpClient.ResponseCallback {
	final UKFindPwdActivity activity;

	VerifyCodeCallback2(UKFindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int arg0, Object arg1) {
		activity.stopLoadingDialog();
		Log.i(UKFindPwdActivity.TAG, "==Verifycodeurl.post==" + arg1.toString());
		SimpleResultBean ukVerifycodeBean = JsonHttpClient
				.getObject(arg1.toString(), new SimpleResultBean());
		Log.i(UKFindPwdActivity.TAG, "==ukVerifycodeBean==" + ukVerifycodeBean.toString());

		// Code 0 does nothing here and leaves the countdown running. Any other code shows msg,
		// re-enables the button with retry text and cancels the timer, so the user can ask again
		// at once.
		if (ukVerifycodeBean.code != 0) {
			Toast.makeText(activity.context, ukVerifycodeBean.msg,
					Toast.LENGTH_SHORT).show();

			activity.verifyCodeButton.setClickable(true);
			activity.verifyCodeButton.setText("重新获取验证码");
			activity.countDownTimer.cancel();
		}

	}

	@Override
	public void onFailure(Throwable arg0, Object arg1) {
		// On failure only the dialog closes; the button and timer stay as they were.
		activity.stopLoadingDialog();
		Log.i(UKFindPwdActivity.TAG, "xxx-error:" + arg1 + "  --:" + arg0);
	}
}
