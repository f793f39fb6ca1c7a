/*
 * Posted to the UI thread by ImageDownloadCallback.onSuccess. A decoded bitmap is cached under
 * localPath in ImageCache and marks the activity as downloaded. A null result falls back to
 * defaultImage and leaves downloaded unchanged. The progress dialog, when present, is dismissed
 * either way.
 */
package com.brametec.useek.activity;

import android.util.DisplayMetrics;

/**
 * After a completed download, passes the local path and the screen width and height to ImageUtils.decodeScaleImage and
 * shows the result.
 */
class DecodeImageRunnable implements Runnable {

    DecodeImageRunnable(ImageDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object with the current display size, which bounds the decode.
        owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        owner.activity.bitmap = com.easemob.util.ImageUtils.decodeScaleImage(owner.activity.localPath, widthPixels, heightPixels);
        if (owner.activity.bitmap == null)
            owner.activity.photoView.setImageResource(owner.activity.defaultImage);
        else {
            owner.activity.photoView.setImageBitmap(owner.activity.bitmap);
            com.easemob.chatuidemo.utils.ImageCache.getInstance().put(owner.activity.localPath, owner.activity.bitmap);
            owner.activity.downloaded = true;
        }
        if (owner.activity.progressDialog != null)
            owner.activity.progressDialog.dismiss();
    }

    private final ImageDownloadCallback owner;
}
