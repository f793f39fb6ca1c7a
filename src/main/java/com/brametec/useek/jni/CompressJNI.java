package com.brametec.useek.jni;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: writes a bitmap to a file as JPEG before upload.
 */
public class CompressJNI {

	private static final int QUALITY = 80;

	/**
	 * optimize asks for the smaller encoding; Bitmap.compress has no such switch, so the flag is
	 * taken as given. Returns false when the file can't be written.
	 */
	public static boolean compress(Bitmap bitmap, String path, boolean optimize) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
