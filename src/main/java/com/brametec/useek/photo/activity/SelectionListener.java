package com.brametec.useek.photo.activity;

import android.widget.CheckBox;
import android.widget.Toast;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.photo.adapter.PhotoGridAdapter;
import com.brametec.useek.photo.util.PhotoItem;
import com.brametec.useek.photo.util.SelectedPhotos;

/**
 * A photo's check box: it joins the selection while there is room (ApiUrls.maxImgLength), and
 * leaves it when unchecked.
 */
class SelectionListener implements PhotoGridAdapter.SelectionListener {
	final AlbumActivity activity;

	SelectionListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(CheckBox checkBox, int position, boolean checked) {
		PhotoItem photo = AlbumActivity.currentPhotos.get(position);
		if (!checked) {
			activity.deselect(photo);
		} else if (SelectedPhotos.items.size() >= ApiUrls.maxImgLength) {
			checkBox.setChecked(false);
			Toast.makeText(activity, "超出可选图片张数", Toast.LENGTH_SHORT).show();
		} else {
			SelectedPhotos.items.add(photo);
		}
		activity.updateOkButton();
	}
}
