/*
 * Gives both buttons of the connection-conflict dialog the same logout. Each one clears the "user"
 * shared preferences, drops the activity's conflictBuilder and the global user info, then logs out
 * with no callback. It reaches the activity through the ConflictRunnable's ConnectionListener
 * owner.
 */
package com.brametec.useek.activity;

import com.brametec.useek.UseekApplication;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils;

class ConflictConfirmListener implements DialogUtils.DialogCallback {

    ConflictConfirmListener(ConflictRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void cancel() {
        // commit writes synchronously, so the cleared preferences are stored before logout begins.
        owner.owner.activity.getSharedPreferences("user", 0).edit().clear().commit();
        owner.owner.activity.conflictBuilder = null;
        ApiUrls.mUserInfo = null;
        UseekApplication.getInstance().logout((com.easemob.EMCallBack) null);
    }

    @Override
    public void confirm() {
        owner.owner.activity.getSharedPreferences("user", 0).edit().clear().commit();
        owner.owner.activity.conflictBuilder = null;
        ApiUrls.mUserInfo = null;
        UseekApplication.getInstance().logout((com.easemob.EMCallBack) null);
    }

    private final ConflictRunnable owner;
}
