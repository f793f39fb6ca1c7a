/*
 * Handles the password reset reply for UKFindPwdActivity. It parses the reply into a FindPwdResult
 * and then either closes the screen or shows the server's message.
 */
package com.brametec.useek.activity;

import android.util.Log;
import android.widget.Toast;

import com.brametec.useek.model.FindPwdResult;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

class FindPwdCallback implements JsonHttpClient.ResponseCallback {
	final UKFindPwdActivity activity;

	FindPwdCallback(UKFindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int arg0, Object arg1) {
		Log.i(UKFindPwdActivity.TAG, "==Verifycodeurl.post==" + arg1.toString());

		FindPwdResult ukFindpwdBean = FindPwdResult.parseJsonObj(arg1);
		Log.i(UKFindPwdActivity.TAG, "==ukFindpwdBean==" + ukFindpwdBean.toString());

		// On code 0 the screen finishes and the verify-code countdown timer is cancelled, so the
		// timer does not keep ticking for a finished activity. Any other code only shows msg and
		// leaves the timer running.
		if (ukFindpwdBean.msgResult.code == 0) {
			Log.i(UKFindPwdActivity.TAG, "设置密码成功，id=" + ukFindpwdBean.data.id);
			ToastUtils.showShortText(activity.context, "重置密码成功");
			activity.finish();
			activity.countDownTimer.cancel();
		} else {
			Toast.makeText(activity.context, ukFindpwdBean.msgResult.msg,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onFailure(Throwable arg0, Object arg1) {
		Log.i(UKFindPwdActivity.TAG, "xxx-error:" + arg1 + "  --:" + arg0);
	}
}
