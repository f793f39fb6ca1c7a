package com.brametec.useek.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UKSideBarTest {
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
	}

	@Test
	public void reportsTheLetterUnderTheFingerOnce() {
		UKSideBar bar = new UKSideBar(RuntimeEnvironment.getApplication());
		TextView hint = new TextView(RuntimeEnvironment.getApplication());
		final List<String> letters = new ArrayList<String>();
		bar.setTextView(hint);
		bar.setOnTouchingLetterChangedListener(new UKSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				letters.add(letter);
			}
		});
		// 27 rows of 10 px: A-Z, then #.
		bar.layout(0, 0, 20, 270);
		touch(bar, MotionEvent.ACTION_DOWN, 3);
		touch(bar, MotionEvent.ACTION_MOVE, 8);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("A", hint.getText().toString());
		touch(bar, MotionEvent.ACTION_MOVE, 125);
		touch(bar, MotionEvent.ACTION_MOVE, 265);
		touch(bar, MotionEvent.ACTION_UP, 265);
		assertEquals("[A, M, #]", letters.toString());
		assertEquals(View.GONE, hint.getVisibility());
	}
}
