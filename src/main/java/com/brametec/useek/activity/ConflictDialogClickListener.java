/*
 * Dismisses the dialog and sets the activity's conflictBuilder and the global ApiUrls.mUserInfo to
 * null. It neither clears preferences nor logs out.
 */
package com.brametec.useek.activity;

import android.content.DialogInterface;

import com.brametec.useek.api.ApiUrls;

class ConflictDialogClickListener implements android.content.DialogInterface.OnClickListener {

    ConflictDialogClickListener(UKBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.conflictBuilder = null;
        ApiUrls.mUserInfo = null;
    }

    private final UKBaseActivity activity;
}
