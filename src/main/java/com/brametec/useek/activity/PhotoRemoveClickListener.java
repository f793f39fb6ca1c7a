/*
 * Removes one photo from the publish screen. It hides the keyboard, recycles the photo, drops it
 * and its path at the same index, then rebuilds the grid.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.util.AppUtils;

class PhotoRemoveClickListener implements View.OnClickListener {
    final UKPublishActivity.PhotoGridAdapter adapter;
    private final int position;

    PhotoRemoveClickListener(UKPublishActivity.PhotoGridAdapter photoGridAdapter, int i) {
        this.adapter = photoGridAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(this.adapter.activity, view);
        // Recycled before removal, because afterwards the list no longer holds a reference to it.
        this.adapter.activity.photos.get(this.position).recycle();
        this.adapter.activity.photos.remove(this.position);
        // photos and the static photoPaths are trimmed at the same index, so both lists must keep
        // the same order and length.
        UKPublishActivity.photoPaths.remove(this.position);
        this.adapter.activity.setupPhotoGrid();
    }
}
