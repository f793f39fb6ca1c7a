/*
 * Receives download events for the full-size image and forwards each one to the UI thread as a
 * runnable. Success decodes and shows the file, an error shows the default image, and progress
 * updates the dialog text. The activity field is package-private so those runnables can reach it.
 */
package com.brametec.useek.activity;

import com.brametec.useek.R;

import java.io.File;

class ImageDownloadCallback implements com.easemob.EMCallBack {

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new DecodeImageRunnable(this));
    }

    @Override
    public void onError(int i, String s) {
        com.easemob.util.EMLog.e("ShowBigImage", (new StringBuilder("offline file transfer error:")).append(s).toString());
        // Any file left at localPath is deleted before the failure is shown.
        File file = new File(activity.localPath);
        if (file.exists() && file.isFile())
            file.delete();
        activity.runOnUiThread(new ImageDownloadFailedRunnable(this));
    }

    @Override
    public void onProgress(int progress, String s) {
        com.easemob.util.EMLog.d("ShowBigImage", (new StringBuilder("Progress: ")).append(progress).toString());
        String str = activity.getResources().getString(R.string.Download_the_pictures_new);
        activity.runOnUiThread(new DownloadProgressRunnable(this, str, progress));
    }

    ImageDownloadCallback(ShowBigImage showbigimage) {
        activity = showbigimage;
    }

    final ShowBigImage activity;
}
