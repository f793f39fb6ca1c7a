/*
 * Logs the user out from a MainActivity dialog. Both confirm and cancel clear the "user" shared
 * preferences, drop the activity's dialogBuilder and the cached ApiUrls.mUserInfo, and then call
 * UseekApplication.logout.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.brametec.useek.UseekApplication;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils;

class MainLogoutDialogListener implements DialogUtils.DialogCallback {
    final MainActivity activity;

    MainLogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
        // 清除登陆
        SharedPreferences mSharedPreferences = activity.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, so the preferences are already empty when logout runs.
        editor.commit();
        activity.dialogBuilder = null;
        ApiUrls.mUserInfo = null;
        UseekApplication.getInstance().logout(null);
    }

    /**
     * Runs exactly the same steps as confirm, so cancelling the dialog also logs the user out.
     */
    @Override
    public void cancel() {
        SharedPreferences mSharedPreferences = activity.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.commit();
        activity.dialogBuilder = null;
        ApiUrls.mUserInfo = null;
        UseekApplication.getInstance().logout(null);
    }
}
