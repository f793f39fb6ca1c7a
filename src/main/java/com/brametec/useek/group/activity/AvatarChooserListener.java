package com.brametec.useek.group.activity;

import com.brametec.useek.widget.DialogUtils;

/**
 * items[0] takes a photo, items[1] picks one from the gallery.
 */
class AvatarChooserListener implements DialogUtils.TextCallback {
	final UKGroupManageActivity activity;
	private final String[] items;

	AvatarChooserListener(UKGroupManageActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onSelect(String text) {
		if (text.equals(items[0])) {
			activity.takePhoto();
		} else if (text.equals(items[1])) {
			activity.pickImageFromGallery();
		}
	}
}
