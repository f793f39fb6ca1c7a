package com.brametec.widget.wheelview;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	@Test
	public void staysWithinTheItemsAndMovesOneItemPerItemHeight() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setViewAdapter(new WheelTextAdapter(Arrays.asList("1", "2", "3", "4")));
		wheel.setCurrentItem(9);
		assertEquals(3, wheel.getCurrentItem());
		wheel.setCurrentItem(-2);
		assertEquals(0, wheel.getCurrentItem());

		int itemHeight = (int) (40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
		// Dragging up by two item heights brings the third item into the middle.
		touch(wheel, MotionEvent.ACTION_DOWN, 300);
		touch(wheel, MotionEvent.ACTION_MOVE, 300 - itemHeight);
		touch(wheel, MotionEvent.ACTION_MOVE, 300 - 2 * itemHeight);
		touch(wheel, MotionEvent.ACTION_UP, 300 - 2 * itemHeight);
		assertEquals(2, wheel.getCurrentItem());
		// Dragging far up stops at the last item, far down at the first.
		touch(wheel, MotionEvent.ACTION_DOWN, 300);
		for (int i = 1; i <= 10; i++) {
			touch(wheel, MotionEvent.ACTION_MOVE, 300 - i * itemHeight);
		}
		touch(wheel, MotionEvent.ACTION_UP, 0);
		assertEquals(3, wheel.getCurrentItem());
		touch(wheel, MotionEvent.ACTION_DOWN, 0);
		for (int i = 1; i <= 10; i++) {
			touch(wheel, MotionEvent.ACTION_MOVE, i * itemHeight);
		}
		touch(wheel, MotionEvent.ACTION_UP, 0);
		assertEquals(0, wheel.getCurrentItem());
	}
}
