/*
 * Worker-thread body that creates the FileDownloader and runs it, keeping network work off the
 * main thread.
 */
package com.brametec.useek.downloadfile;

import com.brametec.useek.api.ApiUrls;

class DownloadRunnable implements Runnable {
    final DownloadFileService service;

    DownloadRunnable(DownloadFileService downloadFileService) {
        service = downloadFileService;
    }

    public void run() {
        // The downloader is stored on the service before start so handler ticks can read its
        // sizes.
        service.downloader = new FileDownloader(ApiUrls.mAppConfig.A_DOWNLOAD_URL, service.saveDir, service.fileName, 3, service.callback);
        service.downloader.start();
    }
}
