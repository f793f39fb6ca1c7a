/*
 * Handles the server's answer to the tag registration request of UKRegisterTagActivity. With
 * result code 0 it stores the returned user in the local database, makes it the current user,
 * saves its uid in the "user" preferences, starts the chat login and opens MainActivity before
 * finishing. Any other code shows the server's message as a short toast, a null response is
 * ignored, and a network failure is only logged.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

class RegisterTagCallback
  implements JsonHttpClient.ResponseCallback
{
  final UKRegisterTagActivity activity;

  RegisterTagCallback(UKRegisterTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Object response)
  {
    if (response != null) {
      // the response carries the IM password and signing key, so it is not logged
      Log.i("==UKRegisterTagActivity", "==updateurl==");
      UserInfo2 userInfo = UserInfo2.parseJsonObj(response);
      if (userInfo.msgResult.code == 0) {
        // Insert when no current user is held yet, otherwise update the stored login row.
        if (ApiUrls.mUserInfo == null)
          DatabaseTables.insertTABLE_USERLogin(userInfo);
        else
          DatabaseTables.updateTABLE_USERLogin(userInfo);
        // This must be set before loginEaseMob, which reads uid and impwd from this field.
        ApiUrls.mUserInfo = userInfo;
        Log.i("==UKRegisterTagActivity", "tag==" + userInfo.tag);
        SharedPreferences settings = this.activity.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("uid", userInfo.uid);
        // commit writes synchronously, so the uid is stored before the activity finishes below.
        editor.commit();
        this.activity.loginEaseMob(ApiUrls.mUserInfo.uid, ApiUrls.mUserInfo.impwd);
        this.activity.startLoadingDialog();
        Intent intent = new Intent();
        intent.setClass(this.activity.context, MainActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("type", 1001);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.activity.stopLoadingDialog();
      } else {
        ToastUtils.showShortText(this.activity.context, userInfo.msgResult.msg);
      }
    }
  }

  @Override
  public void onFailure(Throwable error, Object response)
  {
    // The user sees nothing on failure; the error and response only reach the log.
    Log.i("==UKRegisterTagActivity", "xxx-error:" + response + "  --:" + error);
  }
}
