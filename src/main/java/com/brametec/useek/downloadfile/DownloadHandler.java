/*
 * Runs on the thread whose Looper it was created with, the service's main thread. It turns codes
 * from ProgressTask (1) and ServiceCallback (2 done, 3 error) into notification updates and
 * shutdown.
 */
package com.brametec.useek.downloadfile;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brametec.useek.R;

import java.text.DecimalFormat;

class DownloadHandler extends Handler {
    final DownloadFileService service;

    DownloadHandler(DownloadFileService downloadFileService) {
        service = downloadFileService;
    }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            // The worker thread assigns downloader, so early ticks can arrive before it exists.
            if (service.downloader == null) {
                return;
            }
            long total = service.downloader.getTotalSize();
            long downloaded = service.downloader.getDownloadedSize();
            // No update is drawn until the first bytes are counted. For example, 2,500,000 of
            // 10,000,000 bytes gives 25.0, shown as "25" and bar 25.
            if (downloaded > 0L) {
                float percent = downloaded * 100F / total;
                // Pattern "0" rounds the text while the int cast truncates the bar: 42.6 shows
                // "43" but the bar is at 42.
                DecimalFormat decimalformat = new DecimalFormat("0");
                String percentStr = decimalformat.format(percent);
                service.remoteViews.setTextViewText(R.id.progressTv, (new StringBuilder("\u5DF2\u4E0B\u8F7D")).append(percentStr).append("%").toString());
                service.remoteViews.setProgressBar(R.id.progressBar, 100, (int)percent, false);
                service.notification.contentView = service.remoteViews;
                // Reusing id 1 replaces the same notification each tick; cancel(1) later removes
                // it.
                service.notificationManager.notify(1, service.notification);
            }
        } else
        if (message.what == 2) {
            service.remoteViews.setTextViewText(R.id.progressTv, (new StringBuilder("\u4E0B\u8F7D\u5B8C\u6210")).toString());
            service.remoteViews.setProgressBar(R.id.progressBar, 100, 100, false);
            service.notification.contentView = service.remoteViews;
            service.notificationManager.notify(1, service.notification);
            // Nulling the timer and task makes onDestroy skip its own cancel.
            if (service.timer != null && service.timerTask != null) {
                service.timer.cancel();
                service.timerTask.cancel();
                service.timer = null;
                service.timerTask = null;
            }
            // The installer is launched before the notification is removed and stopService
            // triggers onDestroy.
            service.installApk();
            service.notificationManager.cancel(1);
            service.stopService(new Intent(service.getApplicationContext(), DownloadFileService.class));
        } else
        if (message.what == 3) {
            if (service.timer != null && service.timerTask != null) {
                service.timer.cancel();
                service.timerTask.cancel();
                service.timer = null;
                service.timerTask = null;
            }
            service.notificationManager.cancel(1);
            service.stopService(new Intent(service.getApplicationContext(), DownloadFileService.class));
        }
    }
}
