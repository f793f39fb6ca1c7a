/*
 * Handles the profile save reply for UKCompileMyselfActivity. On code 0 the parsed UserInfo2
 * replaces ApiUrls.mUserInfo, six fields are copied into ApiUrls.mMyselfInfo, the login table row
 * is updated and the screen closes. Any other code shows the server message.
 */
package com.brametec.useek.activity;

import android.util.Log;
import android.widget.Toast;

import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;

class SaveProfileCallback implements JsonHttpClient.ResponseCallback {
	final UKCompileMyselfActivity activity;

	SaveProfileCallback(UKCompileMyselfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int arg0, Object arg1) {
		// The dialog closes before the null check, so an empty reply still ends the loading state.
		activity.stopLoadingDialog();
		Log.e("--saveCompileMyselfData--", "--onSuccess--");
		if (arg1 != null) {
			Log.i("==UKCompileMyselfActivity", "==upload==" + arg1.toString());
			UserInfo2 userInfo = UserInfo2.parseJsonObj(arg1);

			if (userInfo.msgResult.code == 0) {
				// Replaces the shared user object, so other readers of ApiUrls.mUserInfo, such as
				// the coin check on the home screen, see the new data.
				ApiUrls.mUserInfo = userInfo;

				// 编辑完个人资料以后，更新ApiUrls.mMyselfInfo中的数据
				ApiUrls.mMyselfInfo.username = userInfo.username;
				ApiUrls.mMyselfInfo.avatar = userInfo.avatar;
				ApiUrls.mMyselfInfo.birthday = userInfo.birthday;
				ApiUrls.mMyselfInfo.city = userInfo.city;
				ApiUrls.mMyselfInfo.gender = userInfo.gender;
				ApiUrls.mMyselfInfo.motto = userInfo.motto;
				// Writes the new info into the login user table as well as into memory.
				DatabaseTables.updateTABLE_USERLogin(userInfo);
				activity.finish();

			} else {
				Toast.makeText(activity.context, userInfo.msgResult.msg,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public void onFailure(Throwable arg0, Object arg1) {
		activity.stopLoadingDialog();
		Log.i("==UKCompileMyselfActivity", "xxx-error:" + arg1 + "  --:"
				+ arg0);
	}
}
