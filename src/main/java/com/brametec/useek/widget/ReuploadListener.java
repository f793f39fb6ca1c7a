package com.brametec.useek.widget;

import android.view.View;

/**
 * Sends again every photo of the grid whose upload failed.
 */
class ReuploadListener implements View.OnClickListener {
	final PhotoSelectRelativeLayout layout;

	ReuploadListener(PhotoSelectRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		for (PhotoSelectRelativeLayout.GridItem item : layout.items) {
			layout.uploadItem(item);
		}
	}
}
