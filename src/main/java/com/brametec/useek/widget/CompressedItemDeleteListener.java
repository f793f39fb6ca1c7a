package com.brametec.useek.widget;

import android.view.View;

import java.io.File;

/**
 * Removes a picked photo from the grid, with its compressed copy.
 */
class CompressedItemDeleteListener extends DeleteItemListener {

	CompressedItemDeleteListener(PhotoSelectRelativeLayout layout, PhotoSelectRelativeLayout.GridItem item, String target) {
		super(layout, item, target);
		this.target = target;
	}

	private final String target;

	@Override
	public void onClick(View v) {
		new File(target).delete();
		super.onClick(v);
	}
}
