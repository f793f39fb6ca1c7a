package com.brametec.useek.activity.skill.ui;

import android.view.View;

import com.brametec.useek.api.ApiUrls;

/**
 * Removes the photo at the position, which frees its slot.
 */
class DeletePhotoClickListener implements View.OnClickListener {
	final UKOrderEditRefundActivity.PhotoAdapter adapter;
	final int position;

	DeletePhotoClickListener(UKOrderEditRefundActivity.PhotoAdapter photoAdapter, int position) {
		adapter = photoAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.photoPaths.remove(position);
		adapter.activity.photoBitmaps.remove(position).recycle();
		ApiUrls.maxImgLength++;
		adapter.notifyDataSetChanged();
	}
}
