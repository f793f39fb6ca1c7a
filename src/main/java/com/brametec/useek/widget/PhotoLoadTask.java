package com.brametec.useek.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brametec.useek.photo.util.PhotoItem;
import com.brametec.useek.photo.util.SelectedPhotos;

/**
 * Off the main thread: each photo picked in the album is compressed into the grid; then the
 * handler uploads them. The album's selection is emptied for its next opening.
 */
class PhotoLoadTask implements Runnable {
	final PhotoSelectRelativeLayout layout;

	PhotoLoadTask(PhotoSelectRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		for (PhotoItem photo : SelectedPhotos.items) {
			Bitmap bitmap = BitmapFactory.decodeFile(photo.path, opt);
			if (bitmap != null) {
				layout.addCompressedPhoto(bitmap, photo.path);
			}
		}
		SelectedPhotos.items.clear();
		layout.handler.sendEmptyMessage(0);
	}
}
