package com.brametec.useek.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * The camera tile offers the camera or the album.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoSelectRelativeLayout layout;

	GridItemClickListener(PhotoSelectRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == layout.items.size() && layout.items.size() < layout.maxCount) {
			final String[] sources = new String[] { "拍照", "我的相册" };
			DialogUtils.showRadioDialog(layout.context, null, sources, new DialogUtils.TextCallback() {
				public void onSelect(String source) {
					if (source.equals(sources[0])) {
						layout.openCamera();
					} else {
						layout.openAlbum();
					}
				}
			});
		}
	}
}
