/*
 * Handles the profile update reply on the welcome screen. On code 0 the parsed user replaces the
 * app-wide current user and the saved login row is updated, with no navigation. Other codes show
 * the server's message, and a failure closes the dialog and only logs.
 */
package com.brametec.useek.activity;

import android.util.Log;
import android.widget.Toast;

import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;
import com.brametec.useek.api.ApiUrls;

class UserUpdateCallback implements ResponseCallback {
    final UKWelcomeActivity activity;

    UserUpdateCallback(UKWelcomeActivity uKWelcomeActivity) {
        this.activity = uKWelcomeActivity;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        this.activity.stopLoadingDialog();
        if (obj != null) {
            UserInfo2 parseJsonObj = UserInfo2.parseJsonObj(obj);
            if (parseJsonObj.msgResult.code == 0) {
                ApiUrls.mUserInfo = parseJsonObj;
                DatabaseTables.updateTABLE_USERLogin(parseJsonObj);
                return;
            }
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity.context, parseJsonObj.msgResult.msg, 0).show();
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.stopLoadingDialog();
        Log.i("==WelcomeActivity", "xxx-error:" + obj + "  --:" + th);
    }
}
