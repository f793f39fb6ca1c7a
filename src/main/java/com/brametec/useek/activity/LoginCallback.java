/*
 * Handles the login reply on the welcome screen, closing the loading dialog first in either
 * callback. A parsed code of 0 makes the user the app-wide current user, updates the saved login
 * row and opens the tag registration screen with the chosen sex. Any other code shows the server's
 * message in a short toast.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;
import com.brametec.useek.api.ApiUrls;

class LoginCallback implements ResponseCallback {
    final UKWelcomeActivity activity;

    LoginCallback(UKWelcomeActivity uKWelcomeActivity) {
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
                // The sex is read from the welcome screen's text view at this moment, so the next
                // screen receives whatever is shown there.
                Intent intent = new Intent(this.activity.context, UKRegisterTagActivity.class);
                intent.putExtra("sex", this.activity.sexText.getText().toString());
                this.activity.startActivity(intent);
                return;
            }
            Toast.makeText(this.activity.context, parseJsonObj.msgResult.msg, 0).show();
        }
    }

    @Override
    public void onFailure(Throwable th, Object obj) {
        this.activity.stopLoadingDialog();
        // A failure is only logged, so the user sees nothing beyond the dialog closing.
        Log.i("==WelcomeActivity", "xxx-error:" + obj + "  --:" + th);
    }
}
