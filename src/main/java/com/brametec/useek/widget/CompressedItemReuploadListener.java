package com.brametec.useek.widget;

import android.view.View;

/**
 * Sends one photo again after its upload failed.
 */
class CompressedItemReuploadListener implements View.OnClickListener {
	final PhotoSelectRelativeLayout layout;
	private final PhotoSelectRelativeLayout.GridItem item;

	CompressedItemReuploadListener(PhotoSelectRelativeLayout layout, PhotoSelectRelativeLayout.GridItem item) {
		this.layout = layout;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		layout.uploadItem(item);
	}
}
