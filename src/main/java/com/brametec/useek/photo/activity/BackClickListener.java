package com.brametec.useek.photo.activity;

import android.view.View;

/**
 * The preview's back button: back to the grid, which redraws its checkmarks.
 */
class BackClickListener implements View.OnClickListener {
	final GalleryActivity activity;

	BackClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithRefresh();
	}
}
