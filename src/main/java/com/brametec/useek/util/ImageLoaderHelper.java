package com.brametec.useek.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.brametec.useek.R;

/**
 * imageLoader and displayOptions are shared static state. init or setLoadingImage must run before
 * display.
 */
public class ImageLoaderHelper {

	public static d_2 imageLoader;
	public static c_2 displayOptions;
	
	public static void init(Context context){
		imageLoader = d_2.a();
		int default_picture = R.drawable.face2;
		// RGB_565 stores 2 bytes per pixel and has no alpha channel.
		displayOptions = new c_2.a_2().a(default_picture).a().a(Bitmap.Config.RGB_565).b().c().d();
	}
	
	public static void display(String url, ImageView imageView){	
		if (url != null) {
			if (url.contains("http://")) {
				imageLoader.a(url, imageView, displayOptions);
			}else {
				imageLoader.a("http://" + url, imageView, displayOptions);
			}
		}
	}	
	
	/**
	 * Replaces the shared options, so the placeholder also applies to later display calls.
	 */
	public static void displayWithPlaceholder(Context context, int defaultResId, String url, ImageView imageView){
		setLoadingImage(context, defaultResId);
		display(url, imageView);
	}
	
	/**
	 * A null or empty url shows ic_launcher directly without loading.
	 */
	public static void displayOrDefault(Context context, String url, ImageView imageView){	
		if (url != null && url.length() > 0) {
			displayWithPlaceholder(context, R.drawable.ic_launcher, url, imageView);
		}else{
			imageView.setImageResource(R.drawable.ic_launcher);
		}
	}	
	
	public static void setLoadingImage(Context context, int default_picture){
		imageLoader = d_2.a();
		displayOptions = new c_2.a_2().a(default_picture).a().a(Bitmap.Config.RGB_565).b().c().d();
	}
}
