/*
 * Shows one image full screen in a zoomable PhotoView and picks its source from the launching
 * intent. If the "uri" points to an existing file, the bitmap comes from ImageCache or is decoded
 * in the background. Otherwise a "remotepath" is downloaded into the app's image folder behind a
 * progress dialog. With neither, the default image is shown. In every branch a tap listener is
 * then attached to the photo view.
 */
package com.brametec.useek.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.task.LoadLocalBigImgTask;
import com.easemob.chatuidemo.utils.ImageCache;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.brametec.useek.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * download and show original image
 *
 */
public class ShowBigImage extends UKBaseActivity {
	private static final String TAG = "ShowBigImage";
	ProgressDialog progressDialog;
	PhotoView photoView;
	private ProgressBar loadingBar;
	int defaultImage = R.drawable.default_image;
	String localPath;
	Bitmap bitmap;
	boolean downloaded;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_big_image);
		super.onCreate(savedInstanceState);

		photoView = (PhotoView) findViewById(R.id.image);
		loadingBar = (ProgressBar) findViewById(R.id.pb_load_local);
		// The extra overrides the field initialiser; when it is absent the fallback is
		// default_avatar, not default_image.
		defaultImage = getIntent().getIntExtra("default_image", R.drawable.default_avatar);
		Uri uri=(Uri) getIntent().getParcelableExtra("uri");
		// Extras are read directly, so the launching intent must carry them: getExtras() returns
		// null otherwise and this line throws.
		String remotePath = getIntent().getExtras().getString("remotepath");
		String secret = getIntent().getExtras().getString("secret");
		EMLog.d(TAG, "show big image uri:" + uri + " remotepath:" + remotePath);

		if (uri != null && new File(uri.getPath()).exists()) {
			EMLog.d(TAG, "showbigimage file exists. directly show it");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			bitmap = ImageCache.getInstance().get(uri.getPath());
			if(bitmap==null){
				LoadLocalBigImgTask task = new LoadLocalBigImgTask(ShowBigImage.this, uri.getPath(), photoView, loadingBar,640,960);
				// From API 11 the default AsyncTask executor is serial, so the thread pool lets
				// this decode run alongside other tasks; older versions run tasks in parallel
				// already.
				if (Build.VERSION.SDK_INT > 10) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					task.execute();
				}
			} else
				photoView.setImageBitmap(bitmap);
		} else if (remotePath != null) { //there is remotepath,download original image
			EMLog.d(TAG, "download remote image");
			Map<String, String> maps = new HashMap<String, String>();
			// The share-secret header is added only for a non-empty secret; otherwise the download
			// goes out with an empty header map.
			if(!TextUtils.isEmpty(secret)) {
				maps.put("share-secret", secret);
            }
			downloadImage(remotePath, maps);
		} else {
			photoView.setImageResource(defaultImage);
		}

		photoView.attacher.setOnPhotoTapListener(new PhotoTapFinishListener(this));

	}

	/**
	 * 获取本地文件绝对路径名称,对于远程路径是目标local的实际路径
	 * @param imgPath
	 * @return
	 */
    public String getLocalFilePath(String imgPath){
        String imgUrl=null;
        // Keeps only the last path segment: "a/b/c.jpg" becomes the image directory plus "/c.jpg",
        // while a name with no slash is appended unchanged.
        if(imgPath.contains("/"))
        	imgUrl = PathUtil.getInstance().getImagePath().getAbsolutePath() 
        		+ "/"
                + imgPath.substring(imgPath.lastIndexOf("/") + 1);
        else 
        	imgUrl = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + imgPath;
        return imgUrl;
    }
	/**
	 * download image from remotePath
	 */
	private void downloadImage(String remotePath, Map<String, String> headers) {
        String downloadingMessage = getResources().getString(R.string.Download_the_pictures);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Touching outside the spinner does not dismiss it, so the download screen stays covered
        // until the dialog is closed.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(downloadingMessage);
        progressDialog.show();
        // The target path is stored in the field localPath, so it outlives this call.
        localPath=getLocalFilePath(remotePath);

        ImageDownloadCallback callback = new ImageDownloadCallback(this);
        EMChatManager.getInstance().downloadFile(remotePath, localPath, headers, callback);
	}

	
	@Override
	public void onBackPressed() {
	    // RESULT_OK goes back only if downloaded is true when back is pressed; otherwise the
	    // caller gets the default result.
	    if(downloaded)
		    setResult(RESULT_OK);
	    finish();
	}

}
