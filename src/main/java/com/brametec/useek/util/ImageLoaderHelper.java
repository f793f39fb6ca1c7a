/*
 * Wraps the Universal Image Loader singleton with one shared set of display options. init or
 * setLoadingImage must run before display because both static fields start null. setLoadingImage
 * replaces the shared options, so its placeholder also applies to later display calls.
 */
package com.brametec.useek.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brametec.useek.R;

public class ImageLoaderHelper {

	public static ImageLoader imageLoader;
	public static DisplayImageOptions displayOptions;
	
	public static void init(Context context){
		imageLoader = ImageLoader.getInstance();
		int default_picture = R.drawable.face2;
		// Shows the placeholder while loading, clears the view first, decodes as RGB_565 and
		// caches in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(default_picture).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	public static void display(String url, ImageView imageView){	
		if (url != null) {
			if (url.contains("http://") || url.contains("https://")) {
				imageLoader.displayImage(url, imageView, displayOptions);
			}else {
				imageLoader.displayImage("http://" + url, imageView, displayOptions);
			}
		}
	}	
	
	public static void displayWithPlaceholder(Context context, int defaultResId, String url, ImageView imageView){
		setLoadingImage(context, defaultResId);
		display(url, imageView);
	}
	
	/**
	 * A null or empty URL shows ic_launcher directly; any other URL loads with ic_launcher as the
	 * placeholder.
	 */
	public static void displayOrDefault(Context context, String url, ImageView imageView){	
		if (url != null && url.length() > 0) {
			displayWithPlaceholder(context, R.drawable.ic_launcher, url, imageView);
		}else{
			imageView.setImageResource(R.drawable.ic_launcher);
		}
	}	
	
	public static void setLoadingImage(Context context, int default_picture){
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(default_picture).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
