package com.brametec.useek.photo.activity;

import android.content.Intent;
import android.view.View;

/**
 * "相册": the folder picker, whose answer (the folder's position) reloads the grid.
 */
class AlbumListClickListener implements View.OnClickListener {
	final AlbumActivity activity;

	AlbumListClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, ImageFile.class), AlbumActivity.REQUEST_ALBUM_POSITION);
	}
}
