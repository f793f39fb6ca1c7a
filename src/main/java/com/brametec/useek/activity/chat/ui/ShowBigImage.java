/*
 * Shows one image full screen, choosing its source from the launch extras. A local file named by
 * the "uri" extra is shown from the bitmap cache or loaded by a background task. Otherwise
 * "remotepath" is downloaded into a local directory with an optional share-secret header, and with
 * neither the default image is shown. Back reports RESULT_OK only when downloaded is true, and
 * saveImage writes a bitmap as a PNG into the download directory.
 */
package com.brametec.useek.activity.chat.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看大图页面
 */
public class ShowBigImage extends UKBaseActivity {
	private static final String logTag = "ShowBigImage";
	PhotoView photoView;
	private ProgressBar progressBar;
	ProgressDialog progressDialog;
	String localPath;
	/**
	 * Replaced in onCreate by the "default_image" extra, or by default_avatar when that extra is
	 * absent.
	 */
	int defaultImageRes = R.drawable.default_image;
	Bitmap bitmap;
	boolean downloaded;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_big_image);
		super.onCreate(savedInstanceState);
		photoView = (PhotoView) findViewById(R.id.image);
		progressBar = (ProgressBar) findViewById(R.id.pb_load_local);

		defaultImageRes = getIntent().getIntExtra("default_image",R.drawable.default_avatar);
		Uri uri = getIntent().getParcelableExtra("uri");

		String remotePath = getIntent().getExtras().getString("remotepath");
		String secretKey = getIntent().getExtras().getString("secret");

		com.easemob.util.f_2.a(logTag, "show big image uri:" + uri + " remotepath:" + remotePath);

		// 先从本地加载
		if (uri != null && new File(uri.getPath()).exists()) {
			com.easemob.util.f_2.a(logTag, "showbigimage file exists. directly show it");
		    DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The cache is keyed by the file path; on a miss the background task is given the
			// path, the view and the progress bar.
			bitmap = com.easemob.chatuidemo.d.c_2.getInstance().get(uri.getPath());
			if (bitmap == null) {
				com.easemob.chatuidemo.c.e_2 task = new com.easemob.chatuidemo.c.e_2(this, uri.getPath(),photoView, progressBar, 640, 960);
				// executeOnExecutor exists from API 11 on, so newer devices run the task on the
				// shared thread pool and older ones fall back to execute().
				if (Build.VERSION.SDK_INT > 10) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					task.execute();
				}
			} else {
				photoView.setImageBitmap(bitmap);
			}

		} else if (remotePath != null) { // 去服务器下载图片
			com.easemob.util.f_2.a(logTag, "download remote image");
			Map<String, String> maps = new HashMap<String, String>();
			// The share-secret header is sent only when a non-empty secret was passed.
			if(!TextUtils.isEmpty(secretKey)){
				maps.put("share-secret", secretKey);
			}
			downloadImage(remotePath, maps);
		} else {
			photoView.setImageResource(defaultImageRes);
		}
		
		// Tap and long-press listeners are attached whichever image source was used.
		photoView.a.setOnPhotoTapListener(new PhotoTapListener(this));
		photoView.a.setOnLongClickListener(new LongClickListener(this));
	}

	/**
	 * Keeps only the text after the last slash: "a/b/c.jpg" becomes the directory path plus
	 * "/c.jpg", and a name without a slash is used whole.
	 */
	public String getLocalPath(String remoteUrl) {
		String path = null;
		if (remoteUrl.contains("/")) {
			path = com.easemob.util.q.a()
					.b().getAbsolutePath()
					+ "/"
					+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		} else {
			path = com.easemob.util.q.a().b().getAbsolutePath()
					+ "/" + remoteUrl;
		}
		return path;
	}

	/**
	 * 下载图片
	 */
	private void downloadImage(String remoteFilePath,  Map<String, String> maps) {
		String str1 = getResources().getString(R.string.Download_the_pictures);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(str1);
		progressDialog.show();
		// The target path is stored in localPath before the download is started with
		// DownloadCallback.
		localPath = getLocalPath(remoteFilePath);

		DownloadCallback fileMessageCallback = new DownloadCallback(this);

		com.easemob.chat.j downloader = com.easemob.chat.j.c();
		downloader.a(remoteFilePath, localPath, maps, fileMessageCallback);
	}
	
	@Override
	public void onBackPressed() {
		if(downloaded){
			setResult(RESULT_OK);
		}
		finish();
	}
	
	
	
	/**
	 * 保存图片到指定路径
	 */
	private void saveImage(Bitmap bitmap ) {
		String fileFullName = null;
		try {
			// Names the file pic_ plus the current time in milliseconds, so each save makes a new
			// file; any failure is only printed and no toast appears.
			fileFullName = buildFilePath("pic_" + System.currentTimeMillis());
			FileOutputStream fos = new FileOutputStream(fileFullName);
			if (null != fos) {
				// PNG is lossless, so the quality value 90 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				Uri localUri = Uri.fromFile(new File(fileFullName));
				Intent localIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
				// The media scanner broadcast lets gallery apps find the saved file.
				sendBroadcast(localIntent);
				fos.flush();
				fos.close();
				ToastUtils.show(this, "图片已保存至"+StorageUtils.getDownloadDir()+"文件夹");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String buildFilePath(String name){
		return StorageUtils.getDownloadDir() + File.separator + name + ".png";
	}
}
