/*
 * Runs off the UI thread to download the update package from A_DOWNLOAD_URL, reporting progress
 * into the given dialog. It then installs the package and dismisses the dialog. Any exception
 * becomes message 102 sent to the activity's handler.
 */
package com.brametec.useek.activity;

import android.app.ProgressDialog;
import android.os.Message;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;

import java.io.File;

class DownloadApkThread extends Thread {

    DownloadApkThread(MainActivity mainactivity, ProgressDialog pd) {
        super();
        activity = mainactivity;
        this.pd = pd;
    }

    @Override
    public void run() {
        try {
            // With no config or no URL, nothing runs and the dialog stays open.
            if (ApiUrls.mAppConfig != null && ApiUrls.mAppConfig.A_DOWNLOAD_URL != null) {
                File file = AppUtils.downloadApk(ApiUrls.mAppConfig.A_DOWNLOAD_URL, pd);
                // Waits 3000 ms after the download before installing.
                sleep(3000L);
                activity.installApk(file);
                pd.dismiss();
            }
        } catch (Exception exception) {
            Message message = new Message();
            message.what = 102;
            activity.handler.sendMessage(message);
            exception.printStackTrace();
        }
    }

    private final MainActivity activity;
    private final ProgressDialog pd;
}
