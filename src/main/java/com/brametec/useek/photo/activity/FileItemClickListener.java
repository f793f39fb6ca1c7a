package com.brametec.useek.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A folder answers the album screen with its position.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
	final ImageFile activity;

	FileItemClickListener(ImageFile activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("position", position));
		activity.finish();
	}
}
