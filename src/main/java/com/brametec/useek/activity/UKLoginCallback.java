/*
 * Handles the server reply to a login request of a given type. A reply with code 0 becomes the
 * global user info. Its uid goes into the "user" preferences, along with the typed name and
 * password for type 0. The chat login then starts and the local login table row is updated or
 * inserted. Finally the welcome screen opens when invite is 1; otherwise the login screen
 * finishes.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;

class UKLoginCallback implements JsonHttpClient.ResponseCallback {
    final UKLoginActivity activity;
    // 0 is account/password login, 1-3 are the third-party logins (3 is Sina Weibo)
    private final int loginType;

    UKLoginCallback(UKLoginActivity activity, int loginType) {
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        if (data != null) {
            Log.i(UKLoginActivity.TAG, "==loginurl.post==" + data.toString());
            this.activity.userInfo = UserInfo2.parseJsonObj(data);
            Log.i(UKLoginActivity.TAG, "==ukLoginBean==" + this.activity.userInfo);
            // All three checks are needed before the code can be read. A null parse result or a
            // missing msgResult falls to the error branch.
            if (this.activity.userInfo != null && this.activity.userInfo.msgResult != null && this.activity.userInfo.msgResult.code == 0) {
                ApiUrls.mUserInfo = this.activity.userInfo;
                SharedPreferences.Editor editor = this.activity.getSharedPreferences("user", 0).edit();
                editor.putString("uid", this.activity.userInfo.uid);
                if (this.loginType == 0) {
                    editor.putString("username", this.activity.loginNameEdit.getText().toString());
                    editor.putString("pwd", this.activity.passwordEdit.getText().toString());
                }
                // commit writes synchronously, so the uid and credentials are saved before the
                // chat login starts.
                editor.commit();
                this.activity.loginEasemob(ApiUrls.mUserInfo.uid, ApiUrls.mUserInfo.impwd);
                // The row is looked up with the uid as the only query argument. A non-null result
                // means it exists and is updated; otherwise a new row is inserted.
                if (DatabaseTables.getUserLoginFromDatabases(new DatabaseTables(this.activity).getSqlUserLogin(), new String[]{this.activity.userInfo.uid}) != null) {
                    DatabaseTables.updateTABLE_USERLogin(this.activity.userInfo);
                } else {
                    DatabaseTables.insertTABLE_USERLogin(this.activity.userInfo);
                }
                if (this.loginType == 3) {
                    ApiUrls.mSinaFlag = 1;
                }
                this.activity.stopLoadingDialog();
                if (this.activity.userInfo.invite == 1) {
                    Intent intent = new Intent(this.activity, UKWelcomeActivity.class);
                    intent.putExtra("userinfo", this.activity.userInfo);
                    this.activity.startActivity(intent);
                    // The return skips finish, so the login screen stays in the back stack beneath
                    // the welcome screen.
                    return;
                }
                this.activity.finish();
            } else {
                this.activity.stopLoadingDialog();
                if (this.loginType == 0) {
                    String msg = this.activity.userInfo != null && this.activity.userInfo.msgResult != null ? this.activity.userInfo.msgResult.msg : "数据错误,请稍后重试";
                    Toast.makeText(this.activity.context, msg, 0).show();
                    Log.i(UKLoginActivity.TAG, "welcomeact load error:" + msg);
                } else {
                    // For third-party types an error reply is not shown to the user; the welcome
                    // screen opens with the login type instead.
                    this.activity.openWelcomeActivity(this.loginType);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable error, Object data) {
        this.activity.stopLoadingDialog();
        Log.i(UKLoginActivity.TAG, "xxx-error:" + data + "  --:" + error);
    }
}
