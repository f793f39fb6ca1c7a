package com.brametec.useek.photo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A photo of the grid opens the preview at that photo.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumActivity activity;

	PhotoItemClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("position", position);
		activity.startActivityForResult(intent, AlbumActivity.REQUEST_GALLERY);
	}
}
