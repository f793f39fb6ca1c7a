/*
 * Handles the avatar upload reply for UKCompileMyselfActivity, the first of two save steps. On
 * success it stores the returned name as activity.avatarUrl and calls saveProfile.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.AppUpdate;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

class SaveAvatarCallback implements JsonHttpClient.ResponseCallback {
	final UKCompileMyselfActivity activity;

	SaveAvatarCallback(UKCompileMyselfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Object obj) {
		Log.e("--saveMyselfUpdateData--", "---onSuccess---");
		activity.stopLoadingDialog();

		if (obj != null) {
			// The reply is parsed as an AppUpdate, whose name field becomes the avatar URL that
			// saveProfile sends next.
			AppUpdate appUpdate = AppUpdate.parseJsonObj(obj);
			Log.i("==UKCompileMyselfActivity",
					"==resultStr==" + activity.savedText.toString());

			// A nonzero code ends the chain here with the server message, so the profile is not
			// saved.
			if (appUpdate.msgResult.code == 0) {
				activity.avatarUrl = appUpdate.name;
				Log.i("==UKCompileMyselfActivity", "==avatarUrl=="
						+ activity.avatarUrl);
				activity.saveProfile();
			} else {
				ToastUtils.showLongText(activity.context,
						appUpdate.msgResult.msg);
			}

		}

	}

	@Override
	public void onFailure(Throwable throwable, Object obj) {
		activity.stopLoadingDialog();
		Log.i("==UKCompileMyselfActivity", "xxx-error:" + obj + "  --:"
				+ throwable);
	}
}
