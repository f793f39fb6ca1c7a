package com.brametec.useek.widget;

import android.view.View;

import com.brametec.useek.api.ApiUrls;

/**
 * Removes a photo shown from before (already uploaded) from the grid.
 */
class DeleteItemListener implements View.OnClickListener {
	final PhotoSelectRelativeLayout layout;
	private final PhotoSelectRelativeLayout.GridItem item;
	private final String path;

	DeleteItemListener(PhotoSelectRelativeLayout layout, PhotoSelectRelativeLayout.GridItem item, String path) {
		this.layout = layout;
		this.item = item;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		layout.items.remove(item);
		layout.paths.remove(path);
		ApiUrls.maxImgLength++;
		layout.bindAdapter();
	}
}
