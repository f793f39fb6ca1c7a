package com.brametec.useek.widget.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	private PullToRefreshListView view;
	private List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		view.setPullLoadEnabled(true);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** A finger moving from one height to another in small steps. */
	private void drag(float from, float to) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void pullingDownFarEnoughRefreshesUntilComplete() {
		drag(100, 150);
		assertFalse(view.isPullRefreshing());
		assertEquals(0, view.getScrollY());

		drag(100, 500);
		assertTrue(view.isPullRefreshing());
		assertEquals("[down]", calls.toString());
		// No second refresh while one is running.
		drag(100, 500);
		assertEquals("[down]", calls.toString());

		view.onPullDownRefreshComplete();
		assertFalse(view.isPullRefreshing());
		assertEquals(0, view.getScrollY());
	}

	@Test
	public void pullingUpLoadsMoreOnlyWhileThereIsMoreData() {
		drag(700, 300);
		assertTrue(view.isPullLoading());
		assertEquals("[up]", calls.toString());
		view.onPullUpRefreshComplete();
		assertFalse(view.isPullLoading());

		view.setHasMoreData(false);
		drag(700, 300);
		assertFalse(view.isPullLoading());
		assertEquals("[up]", calls.toString());
		assertEquals(0, view.getScrollY());
	}
}
