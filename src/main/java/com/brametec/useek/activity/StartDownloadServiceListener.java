/*
 * Confirm starts DownloadFileService with an explicit intent built from the activity; cancel does
 * nothing. Naming the class directly means only that service receives the intent.
 */
package com.brametec.useek.activity;

import android.content.Intent;

import com.brametec.useek.downloadfile.DownloadFileService;
import com.brametec.useek.widget.DialogUtils;

class StartDownloadServiceListener implements DialogUtils.DialogCallback {

    StartDownloadServiceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void confirm() {
        Intent intent = new Intent();
        intent.setClass(activity, DownloadFileService.class);
        activity.startService(intent);
    }

    private final MainActivity activity;
}
