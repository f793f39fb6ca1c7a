package com.brametec.useek.photo.activity;

import android.view.View;

/**
 * "取消": back to the album as it was.
 */
class FolderCancelListener implements View.OnClickListener {
	final ImageFile activity;

	FolderCancelListener(ImageFile activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
