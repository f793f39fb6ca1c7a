package com.easemob.chatuidemo.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.brametec.useek.R;
import com.easemob.chatuidemo.utils.ImageCache;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.util.ImageUtils;

/**
 * 加载本地大图: decodes the file scaled to about width x height, caches it and shows it.
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
	private final String path;
	private final PhotoView photoView;
	private final ProgressBar progressBar;
	private final int width;
	private final int height;

	public LoadLocalBigImgTask(Context context, String path, PhotoView photoView, ProgressBar progressBar, int width, int height) {
		this.path = path;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
		if (bitmap != null) {
			ImageCache.getInstance().put(path, bitmap);
			photoView.setImageBitmap(bitmap);
		} else {
			photoView.setImageResource(R.drawable.default_image);
		}
	}
}
