/*
 * Handles the reply after the user's chosen tags are saved. On success it replaces the global user
 * with the returned one, sets its tag field, saves it to the database and closes the tag screen.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;
import com.brametec.useek.util.ToastUtils;

// ==================== UKTagActivity 内联类 ====================
class TagSaveCallback implements ResponseCallback {

	final UKTagActivity activity;
	private final String tagName;

	/**
	 * tagName is fixed at construction and is written into the user record after a successful
	 * save.
	 */
	TagSaveCallback(UKTagActivity activity, String tagName) {
		this.activity = activity;
		this.tagName = tagName;
	}

	@Override
	public void onSuccess(int statusCode, Object json) {
		Log.e("--setSaveMyselfTag--", "--onSuccess---");
		if (json != null) {
			Log.i("==UKTagActivity", "==updateurl==" + json.toString());

			UserInfo2 userInfo = UserInfo2.parseJsonObj(json);
			if (userInfo.msgResult.code == 0) {
				// mUserInfo and userInfo are the same object, so setting tag here also puts the
				// tag into the row written by updateTABLE_USERLogin.
				ApiUrls.mUserInfo = userInfo;
				ApiUrls.mUserInfo.tag = tagName;
				DatabaseTables.updateTABLE_USERLogin(userInfo);
				activity.finish();
			} else {
				// On an error code the screen stays open and shows the server message. A network
				// failure only logs.
				ToastUtils.showShortText(activity.context, userInfo.msgResult.msg);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, Object json) {
		Log.i("==UKTagActivity", "xxx-error:" + json + "  --:" + error);
	}
}
