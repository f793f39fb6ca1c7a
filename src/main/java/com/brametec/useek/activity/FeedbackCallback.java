/*
 * Handles the server's reply to a feedback submission for UKFeedbackActivity.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.Feedback;
import com.brametec.useek.api.JsonHttpClient;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

class FeedbackCallback implements JsonHttpClient.ResponseCallback {
	final UKFeedbackActivity activity;

	FeedbackCallback(UKFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Object obj) {
		// The loading dialog stops first on both paths, so it closes even when the body is null.
		activity.stopLoadingDialog();
		Log.e("--setFeedBack--", "--onSuccess--");
		if (obj != null) {
			Log.i("==UKFeedbackActivity", "==feedBackInfo==" + obj.toString());

			Feedback feedBack = Feedback.paraseJsonObj(obj);
			// Code 0 means the feedback was accepted, so the user is thanked and the screen
			// closes. Any other code shows the server's msg and keeps the screen open for another
			// try.
			if (feedBack.msgResult.code == 0) {
				ToastUtil.showToast(activity.context, "感谢你的建议...");
				activity.finish();
			} else {
				ToastUtil.showToast(activity.context, feedBack.msgResult.msg);
			}

		}
	}

	@Override
	public void onFailure(Throwable throwable, Object obj) {
		activity.stopLoadingDialog();
		Log.i("==UKFeedbackActivity", "xxx-error:" + obj + "  --:"
				+ throwable);
	}
}
