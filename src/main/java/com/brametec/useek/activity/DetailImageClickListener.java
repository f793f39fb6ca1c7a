/*
 * Opens the full-screen picture viewer at the image the user tapped in the task's image carousel.
 * The viewer receives the task's whole photo array.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

import com.brametec.useek.widget.ImageCycleView;

// ==================== Listener infused classes ====================
class DetailImageClickListener implements ImageCycleView.OnImageClickListener {

	final UKUseekDetailActivity activity;

	DetailImageClickListener(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position, View imageView) {
		Intent intent = new Intent(activity, UKPicViewActivity.class);
		intent.putExtra("picarray", activity.taskInfo.photo);
		// position is the carousel index that was tapped, passed so the viewer starts on that
		// picture.
		intent.putExtra("index", position);
		activity.startActivity(intent);
	}
}
