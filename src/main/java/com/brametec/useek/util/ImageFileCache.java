/*
 * Maps image URLs to file names in a "chaopai" folder on external storage, writes bitmaps there as
 * JPEG and builds rotated video thumbnails. getCachedFilePath and saveBitmap both go through
 * buildCacheFileName and getCacheDir, so a given URL and postfix resolve to the same file.
 * getSdCardPath returns "" when it finds no usable directory, which leaves getCacheDir returning
 * "/chaopai".
 */
package com.brametec.useek.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Comparator;

public class ImageFileCache {
	/**
	 * Read once at class load; getAvailableCacheMb measures this path, not the one getSdCardPath
	 * picks.
	 */
	private static String storageRoot = Environment
			.getExternalStorageDirectory().getPath();
	private static int BYTES_PER_MB = 1024 * 1024;
	private static final int MIN_CACHE_FILES = 20;
	private static final int MAX_CACHE_FILES = 20;


	public static String getCachedFilePath(String imageUrl,String postfix) {
		return getCacheDir() + "/" + buildCacheFileName(imageUrl,postfix);
	}

	public static String buildCacheFileName(String imageUrl,String postfix) {
		String cacheName;
		if (imageUrl == null) {
			cacheName = null;
		} else {
			String[] paths = imageUrl.split("/");
			cacheName = paths[paths.length - 1];
			cacheName += nullToEmpty(postfix);
		}
		return cacheName;
	}


	public static String getCacheDir() {
		return getSdCardPath() + "/chaopai";
	}


	/**
	 * Only the last segment of filePath names the file. createNewFile does nothing when the file
	 * exists, and FileOutputStream then overwrites it. Failures are logged, not thrown.
	 */
	public void saveBitmap(Bitmap bitmap, String filePath,String postfix) {
		if (bitmap == null) {
			return;
		}
		String filename = buildCacheFileName(filePath,postfix);
		String dir = getCacheDir();
		File dirFile = new File(dir);
		if (!dirFile.exists())
			dirFile.mkdirs();
		File file = new File(dir + "/" + filename);
		try {
			file.createNewFile();
			OutputStream outStream = new FileOutputStream(file);
			// Quality 100 is the top JPEG setting; the file is JPEG whatever the postfix says.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			Log.w("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFileCache", "IOException" + e.getMessage());
		}
	}

	/**
	 * Sets the modification time to now, the key that FileTimeComparator sorts by.
	 */
	public void touchFile(String fileUrl) {
		File file = new File(fileUrl);
		file.setLastModified(System.currentTimeMillis());
	}


	private static int getAvailableCacheMb() {
		StatFs stat = new StatFs(storageRoot);
		// Multiplying as doubles avoids int overflow on large volumes; the byte count is then
		// truncated to whole megabytes.
		double sdAvailSize = (double) stat.getAvailableBlocks()
				* (double) stat.getBlockSize();
		int megAvailable = (int) (sdAvailSize / BYTES_PER_MB);
		return megAvailable;
	}

	private static String nullToEmpty(String str) {
		return ((str == null) || "".equals(str)) ? "" : str;
	}

	private static class FileTimeComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			return compareByModified((File) o1, (File) o2);
		}

		/**
		 * Ascending by last-modified time, so an ascending sort puts the oldest file first.
		 */
		public int compareByModified(File f1, File f2) {
			return (f1.lastModified() > f2.lastModified() ? 1 : (f1
					.lastModified() == f2.lastModified() ? 0 : -1));
		}
	}


	public static String getSdCardPath() {
		try {
			boolean exist = "mounted" != null;
			if (exist) {
				// Returns the external root only when the state is MEDIA_MOUNTED; exceptions are
				// logged and yield "".
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File sdDir = Environment.getExternalStorageDirectory();
					if (sdDir != null) {
						return sdDir.toString();
					}
				} else {
					// not mounted: fall back to the data directory's sdcard folder
					File sdDir = new File(Environment.getDataDirectory()
							+ "/sdcard");
					boolean fileExist = sdDir.canRead();
					String fileString = "";
					if (fileExist) {
						fileString = sdDir.toString();
						return fileString;
					} else {
						return "";
					}
				}
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
		return "";

	}

	/**
	 * kind goes to createVideoThumbnail; extractThumbnail scales and centre-crops to width by
	 * height and recycles the first bitmap. A null result is returned unchanged. Otherwise a
	 * non-zero rotate, in degrees, builds a rotated copy, and 90 or 270 swaps its width and
	 * height.
	 */
	public static Bitmap createVideoThumbnail(String filePath, int width,
			int height, int kind, int rotate) {
		Bitmap bitmap1 = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(bitmap1, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		if (bitmap != null) {
			Bitmap bb = bitmap;
			int w = bb.getWidth();
			int h = bb.getHeight();

			if (rotate != 0) {
				Matrix m = new Matrix();
				m.postRotate(rotate);
				bitmap = Bitmap.createBitmap(bb, 0, 0, w, h, m, false);
			}
			Log.i("getVideoThumbnail----=" + rotate, w + "=" + h);

		}
		return bitmap;
	}

}
