/*
 * A Gallery with no dimming of unselected items, no click sounds and no fading edges. Any fling
 * becomes a single one-item step, made by sending DPAD left or right key presses to the gallery's
 * own key handling.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	public MyGallery(Context context) {
		super(context);
		initGallery();
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGallery();
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGallery();
	}

	private void initGallery() {
		setUnselectedAlpha(1.0f);
		setSoundEffectsEnabled(false);
		setFadingEdgeLength(0);
	}

	public void scrollLeft() {

		// A null KeyEvent is passed, so the step rests only on the key code. Below API 14 a redraw
		// is also scheduled one second later.
		this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		Log.e("MyGallery", "scrollLeft");

		if (Build.VERSION.SDK_INT < 14) {
			postInvalidateDelayed(1000);
		}

	}

	public void scrollRight() {

		this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		Log.e("MyGallery", "scrollRight");

		if (Build.VERSION.SDK_INT < 14) {
			postInvalidateDelayed(1000);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A leftward or zero horizontal drag steps right, and a rightward drag steps left.
		// Returning true consumes the fling, so Gallery's own momentum scrolling never runs.
		if (e2.getX() <= e1.getX()) {
			scrollRight();
		} else {

			scrollLeft();
		}
		return true;
	}
}
