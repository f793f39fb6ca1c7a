/*
 * Handles the registration reply on the welcome screen, keeping the parsed user on the activity.
 * On code 0 that user becomes the app-wide current user and is inserted as a saved login row. The
 * code also sets mSinaFlag to 1, starts the avatar upload and opens the tag registration screen
 * with the chosen sex.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.util.Log;

import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ToastUtils;

class RegisterCallback implements ResponseCallback {
    final UKWelcomeActivity activity;

    RegisterCallback(UKWelcomeActivity uKWelcomeActivity) {
        this.activity = uKWelcomeActivity;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        this.activity.stopLoadingDialog();
        Log.e("---postgouseek---", "--onSuccess--");
        if (obj != null) {
            Log.i("==WelcomeActivity", "==user_registerurl.post==" + obj.toString());
            this.activity.userInfo = UserInfo2.parseJsonObj(obj);
            // A null parse result returns with no toast, while a non-null result with a non-zero
            // code shows its msg.
            if (this.activity.userInfo == null || this.activity.userInfo.msgResult.code != 0) {
                if (this.activity.userInfo != null) {
                    ToastUtils.showShortText(this.activity.context, this.activity.userInfo.msgResult.msg);
                }
                return;
            }
            ApiUrls.mUserInfo = this.activity.userInfo;
            // This inserts a new row, whereas the login and profile update replies update the
            // existing one.
            DatabaseTables.insertTABLE_USERLogin(this.activity.userInfo);
            ApiUrls.mSinaFlag = 1;
            this.activity.uploadAvatar();
            Intent intent = new Intent(this.activity.context, UKRegisterTagActivity.class);
            intent.putExtra("sex", this.activity.sexText.getText().toString());
            // The sex extra is read from the welcome screen's text view as it stands when the
            // screen opens.
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.stopLoadingDialog();
        // A failure only logs the error and the body; no message is shown.
        Log.i("==WelcomeActivity", "xxx-error:" + obj + "  --:" + th);
    }
}
