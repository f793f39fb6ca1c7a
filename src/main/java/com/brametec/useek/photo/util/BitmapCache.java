/*
 * Keeps decoded bitmaps in a map of soft references keyed by file path, and starts a LoadImageTask
 * for any that are missing, preferring the thumbnail path over the full path. loadImage serves a
 * cache hit at once. On a miss it blanks the view and passes this cache, both paths, the chosen
 * path, the callback and the view to the task. decodeSampledBitmap reads a file at a power-of-two
 * reduced size.
 */
package com.brametec.useek.photo.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends Activity {
	public Handler handler = new Handler();
	public final String tag = getClass().getSimpleName();
	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure, so a key
	 * being present does not guarantee a bitmap.
	 */
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public void cacheBitmap(String url, Bitmap bmp) {
		// Empty keys and null bitmaps are ignored; a repeated url replaces the earlier entry.
		if (!TextUtils.isEmpty(url) && bmp != null) {
			cache.put(url, new SoftReference<Bitmap>(bmp));
		}
	}
	/**
	 * load image from thumb path or full path
	 * give priority to thumb path
	 */
	public void loadImage(ImageView iv, String thumbPath, String fullPath, ImageLoadCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(fullPath)) {
			Log.e(tag, "no paths pass in");
			return;
		}
		final boolean isThumbPath;
		final String path;
		// The chosen path is also the cache key, so a thumbnail and its full image are cached
		// separately.
		if (!TextUtils.isEmpty(thumbPath)) {
			isThumbPath = true;
			path = thumbPath;
		} else if (!TextUtils.isEmpty(fullPath)) {
			isThumbPath = false;
			path = fullPath;
		} else {
			return;
		}
		

		if (cache.containsKey(path)) {
			Bitmap bmp = cache.get(path).get();
			// A key whose bitmap was reclaimed falls through to a fresh load below.
			if (bmp != null) {
				// A load still running for this view must not replace the cached image.
				LoadImageTask.latestLoads.remove(iv);
				if(callback != null) {
					// The callback receives fullPath as its extra parameter even when the
					// thumbnail was the one shown.
					callback.onImageLoaded(iv, bmp, fullPath);
				}
				iv.setImageBitmap(bmp);
				Log.d(tag, "hit cache");
				return;
			}
		}

		// Clears the view so that, while loading, it does not keep showing its previous image.
		iv.setImageBitmap(null);
		
		LoadImageTask loadImageTask = new LoadImageTask(this, isThumbPath, thumbPath, fullPath, path, callback, iv);
		loadImageTask.start();
	}
	
	public interface ImageLoadCallback {
		
		void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
		
	}
	
	/**
	 * sample the bitmap down until both sides are at most 256 pixels
	 */
	public Bitmap decodeSampledBitmap(String path)
			throws IOException {
		
		BufferedInputStream bis = new BufferedInputStream(
				new FileInputStream(new File(path)));
		// decode to get w and h, but don't load to memory
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		
		// The bounds pass fills only outWidth and outHeight and consumes the stream, so the file
		// is reopened for the real decode.
		BitmapFactory.decodeStream(bis, null, o);
		bis.close();
		// here to calculate scale
		int scale = 0;
		// Finds the smallest shift that brings both sides within 256: for 1000x600, scale 1 gives
		// 500x300, which is still too wide, and scale 2 gives 250x150, which fits, so inSampleSize
		// is 4.
		while (true) {
			if ((o.outWidth >> scale) <= 256
					&& (o.outHeight >> scale) <= 256) {
				break;
			}
			scale += 1;
		}
		bis = new BufferedInputStream(new FileInputStream(
				new File(path)));
		o.inSampleSize = (int) Math.pow(2, scale);
		o.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(bis, null, o);
		bis.close();
		return bitmap;
	}
}
