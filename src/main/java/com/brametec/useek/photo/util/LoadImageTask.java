package com.brametec.useek.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Decodes one image off the main thread (a thumb as it is, a full image sampled down), caches it
 * and shows it on the main thread.
 */
class LoadImageTask extends Thread {
	static final Map<ImageView, Object> latestLoads =
			Collections.synchronizedMap(new WeakHashMap<ImageView, Object>());
	private final Object loadToken = new Object();
	private final BitmapCache cache;
	private final boolean isThumbPath;
	private final String thumbPath;
	private final String fullPath;
	private final String path;
	private final BitmapCache.ImageLoadCallback callback;
	private final ImageView imageView;

	LoadImageTask(BitmapCache cache, boolean isThumbPath, String thumbPath, String fullPath, String path,
			BitmapCache.ImageLoadCallback callback, ImageView imageView) {
		this.cache = cache;
		this.isThumbPath = isThumbPath;
		this.thumbPath = thumbPath;
		this.fullPath = fullPath;
		this.path = path;
		this.callback = callback;
		this.imageView = imageView;
		latestLoads.put(imageView, loadToken);
	}

	@Override
	public void run() {
		try {
			final Bitmap bmp = isThumbPath ? BitmapFactory.decodeFile(thumbPath) : cache.decodeSampledBitmap(fullPath);
			cache.cacheBitmap(path, bmp);
			cache.handler.post(new Runnable() {
				public void run() {
					if (latestLoads.get(imageView) != loadToken) {
						return;
					}
					if (callback != null) {
						callback.onImageLoaded(imageView, bmp, fullPath);
					}
					imageView.setImageBitmap(bmp);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
