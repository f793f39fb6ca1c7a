package com.brametec.useek.photo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder (bucket) of the device's images.
 */
public class AlbumItem {
	public String name;
	public List<PhotoItem> photos = new ArrayList<PhotoItem>();
}
