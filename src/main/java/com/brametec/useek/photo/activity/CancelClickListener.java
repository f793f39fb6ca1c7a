package com.brametec.useek.photo.activity;

import android.view.View;

import com.brametec.useek.photo.util.SelectedPhotos;

/**
 * "取消": leaves the album with nothing picked.
 */
class CancelClickListener implements View.OnClickListener {
	final AlbumActivity activity;

	CancelClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SelectedPhotos.items.clear();
		AlbumActivity.currentPhotos.clear();
		activity.finish();
	}
}
