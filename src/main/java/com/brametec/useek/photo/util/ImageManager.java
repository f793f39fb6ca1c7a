package com.brametec.useek.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's images as the media store lists them, newest first, and their folders.
 */
public class ImageManager {
	private static ImageManager instance;
	private Context context;
	private List<PhotoItem> allPhotos = new ArrayList<PhotoItem>();
	private Map<String, AlbumItem> albums = new LinkedHashMap<String, AlbumItem>();

	public static ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * With refresh true the media store is read again.
	 */
	public List<AlbumItem> getAlbums(boolean refresh) {
		if (refresh || albums.isEmpty()) {
			load();
		}
		return new ArrayList<AlbumItem>(albums.values());
	}

	public List<PhotoItem> getAllPhotos() {
		return allPhotos;
	}

	private void load() {
		allPhotos.clear();
		albums.clear();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			PhotoItem photo = new PhotoItem(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			AlbumItem album = albums.get(bucket);
			if (album == null) {
				album = new AlbumItem();
				album.name = bucket;
				albums.put(bucket, album);
			}
			album.photos.add(photo);
			allPhotos.add(photo);
		}
		cursor.close();
	}
}
