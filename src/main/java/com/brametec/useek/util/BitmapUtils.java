/*
 * Loads image files into Bitmaps and reshapes them. decodeSampledBitmap reads the file twice:
 * first for its dimensions only, then to decode it at a power-of-two sample size. decodeBitmapFile
 * decodes at full size and returns null when the file cannot be opened. createRoundedCorners draws
 * an existing bitmap, scaled to w by h, clipped to a rounded rectangle.
 */
package com.brametec.useek.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
	
	public static int sampleCount = 0;
	public static boolean cacheEnabled = true;
	public static List<Bitmap> bitmapCache = new ArrayList<Bitmap>();
	public static List<String> pathCache = new ArrayList<String>();
	public static Bitmap decodeSampledBitmap(String filename) throws IOException{
		 
		BufferedInputStream bif = new BufferedInputStream(new FileInputStream(new File(filename)));
		final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
	    // allocated; the stream is consumed, which is why a second stream is opened below.
	    BitmapFactory.decodeStream(bif, null, options);
	    bif.close();
	    // halve the size until both sides fit into 800 pixels
	    int power = 0;
        int reqWidth = 800;
        int reqHeight = 800;
	    // Example: a 3000x2000 image gives 1500x1000 at power 1 and 750x500 at power 2, so power
	    // ends at 2 and inSampleSize is 4.
	    while (options.outWidth >> power > reqWidth || options.outHeight >> power > reqHeight){
	    	++power;
	    }
	    
	    bif = new BufferedInputStream(new FileInputStream(new File(filename)));
	    options.inSampleSize = (int) Math.pow(2, power);
	    options.inJustDecodeBounds = false;
	    Bitmap bm = BitmapFactory.decodeStream(bif,null, options);
	    bif.close();
	    
	    return bm;
	}
	/**
	 * A missing file is caught and yields null, and BitmapFactory also returns null for data it
	 * cannot decode, so callers must handle a null result.
	 */
	public static Bitmap decodeBitmapFile(String filename){
		Bitmap bm = null ;
		try {
			FileInputStream fis = new FileInputStream(filename);
			try {
				bm = BitmapFactory.decodeStream(fis);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bm;
	}
	public static Bitmap createRoundedCorners(int w,int h,Bitmap cornerImage,float radius) {
		Drawable drawable = new BitmapDrawable(cornerImage);
		Bitmap output = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		RectF rect = new RectF(0,0,w,h);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		paint.setColor(0xffff0000);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// The rectangle drawn above only supplies alpha: with SRC_IN the layer's pixels are kept
		// only where the rounded rectangle is opaque, so its red color never reaches the output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		drawable.setBounds(0, 0, w, h);
		canvas.saveLayer(rect, paint, Canvas.MATRIX_SAVE_FLAG| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | 
				  Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		drawable.draw(canvas);
		// restore composites the layer through the saveLayer paint, which is where SRC_IN takes
		// effect; drawing the drawable straight onto the canvas would cover the corners instead.
		canvas.restore();
			return output;
	}
}
