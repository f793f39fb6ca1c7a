/*
 * Downloads an APK in the background, shows its progress in a notification, then opens the package
 * installer. onStartCommand starts a DownloadRunnable thread and schedules a ProgressTask every
 * 500 ms. Each tick posts message 1 to DownloadHandler, which reads the downloader's sizes into
 * the notification. ServiceCallback turns the downloader's success or error into message 2 or 3,
 * and the handler then cancels the timer, removes the notification and stops the service. The
 * fields are package-visible so that these helper classes can share them.
 */
package com.brametec.useek.downloadfile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.brametec.useek.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 文件下载
 *
 */
public class DownloadFileService extends Service {

	/**
	 * installApk rebuilds the path from saveDir and fileName, so these must match what the
	 * downloader writes.
	 */
	String saveDir = Environment.getExternalStorageDirectory() + "/Useek";

    String fileName = "update.apk";

	//更新通知相关
	NotificationManager notificationManager;

	Notification notification;

	RemoteViews remoteViews;

	Timer timer;

	TimerTask timerTask;

	boolean downloadStarted;

	FileDownloader downloader;

	private final int msgProgress = 1;

	private final int msgTick = msgProgress;

	private final int msgDone = 2;

	private final int msgError = 3;

	private final String logTag = "DownloadFileService";

    private Context context = this;
    
    Handler handler = new DownloadHandler(this);
    
    DownloadCallback callback = new ServiceCallback(this);

	/*
	 *  (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/*
	 *  (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		initNotification();
	}

	private void initNotification() {
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE); 
		notification = new Notification(); 
		notification.icon = R.drawable.member_redbag_logo;
		notification.tickerText = "正在下载..."; 
		remoteViews = new RemoteViews(getPackageName(), R.layout.uk_down_notification);
	    remoteViews.setImageViewResource(R.id.IconIV,
	    		R.drawable.member_redbag_logo);
		timer = new Timer();
		timerTask = new ProgressTask(this);
	}

	/*
	 *  (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The guard stops a second worker thread, and a second schedule of the same TimerTask,
		// which Timer rejects with IllegalStateException.
		if (!downloadStarted) {
			downloadStarted = true;
			new Thread(new DownloadRunnable(this)).start();
			// The first tick comes after 500 ms, then one every 500 ms until the handler cancels
			// the timer.
			timer.schedule(timerTask, 500, 500);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 *  (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		Log.i(logTag, "DownloadFileService is onDestory...");
		// The handler sets timer to null on done or error, so it may already be gone here.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 打开安装包
	 */
	final void installApk() {
		File file = new File(saveDir + "/" + fileName);
		// If the file is missing, nothing happens and no installer is shown.
		if (!file.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file Uri with the APK MIME type asks the system to open its package installer.
		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(i);
	}
}
