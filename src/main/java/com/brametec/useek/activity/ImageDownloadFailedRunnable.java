/*
 * Runs on the UI thread after a download error: it dismisses the progress dialog and shows the
 * activity's default image.
 */
package com.brametec.useek.activity;

class ImageDownloadFailedRunnable implements Runnable {

    ImageDownloadFailedRunnable(ImageDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressDialog.dismiss();
        owner.activity.photoView.setImageResource(owner.activity.defaultImage);
    }

    private final ImageDownloadCallback owner;
}
