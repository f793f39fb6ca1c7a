package com.brametec.useek.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the last guide page has slid its text in, its start button is shown.
 */
class GuideAnimationListener implements Animation.AnimationListener {
	final GuidePageFragment fragment;

	GuideAnimationListener(GuidePageFragment guidePageFragment) {
		fragment = guidePageFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (fragment.pageIndex == 3) {
			fragment.startButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
