/*
 * Sets the progress dialog text to the message followed by the percent. For example, prefix P with
 * progress 42 gives "P42%".
 */
package com.brametec.useek.activity;

class DownloadProgressRunnable implements Runnable {

    DownloadProgressRunnable(ImageDownloadCallback owner, String s, int i) {
        this.owner = owner;
        message = s;
        progress = i;
    }

    @Override
    public void run() {
        owner.activity.progressDialog.setMessage((new StringBuilder(String.valueOf(message))).append(progress).append("%")
                .toString());
    }

    private final ImageDownloadCallback owner;
    private final String message;
    private final int progress;
}
