package com.brametec.useek.photo.util;

import java.io.Serializable;

/**
 * One image of the device, by its file path. Two items are the same photo when their paths are
 * equal, which is how the selection finds them.
 */
public class PhotoItem implements Serializable {
	public String path;

	public PhotoItem(String path) {
		this.path = path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PhotoItem && path.equals(((PhotoItem) o).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
