package com.brametec.useek.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * The upload shade slides in over the tile and stays there until the upload ends.
 */
class UploadAnimationListener implements Animation.AnimationListener {
	final PhotoSelectRelativeLayout layout;
	private final View progressView;

	UploadAnimationListener(PhotoSelectRelativeLayout layout, View progressView) {
		this.layout = layout;
		this.progressView = progressView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		progressView.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
