package com.brametec.useek.photo.util;

import java.util.ArrayList;

/**
 * The photos picked in the album, read by the screen that opened it.
 */
public class SelectedPhotos {
	public static ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
}
