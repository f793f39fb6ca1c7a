/*
 * Timer task that posts message 1 on the timer's thread, so the handler draws progress on its own
 * thread.
 */
package com.brametec.useek.downloadfile;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
    final DownloadFileService service;

    ProgressTask(DownloadFileService downloadFileService) {
        service = downloadFileService;
    }

    public void run() {
        service.handler.sendEmptyMessage(1);
    }
}
