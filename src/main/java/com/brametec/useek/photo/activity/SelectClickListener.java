package com.brametec.useek.photo.activity;

import android.view.View;
import android.widget.Toast;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.photo.util.PhotoItem;
import com.brametec.useek.photo.util.SelectedPhotos;

/**
 * The preview's select button: the photo shown joins or leaves the selection.
 */
class SelectClickListener implements View.OnClickListener {
	final GalleryActivity activity;

	SelectClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PhotoItem photo = activity.photos.get(activity.currentPosition);
		if (!GalleryActivity.access$3100(activity, photo)) {
			if (SelectedPhotos.items.size() >= ApiUrls.maxImgLength) {
				Toast.makeText(activity, "超出可选图片张数", Toast.LENGTH_SHORT).show();
				return;
			}
			SelectedPhotos.items.add(photo);
		}
		activity.updateSelectButton(activity.currentPosition);
		activity.updateOkButton();
	}
}
