package com.easemob.chatuidemo.widget.photoview;

import android.view.View;
import android.widget.ImageView;

/**
 * Reports taps and long presses on a PhotoView.
 */
public class PhotoViewAttacher {
	public interface OnPhotoTapListener {
		void onPhotoTap();
	}

	private final ImageView imageView;

	PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPhotoTap();
			}
		});
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		imageView.setOnLongClickListener(listener);
	}
}
