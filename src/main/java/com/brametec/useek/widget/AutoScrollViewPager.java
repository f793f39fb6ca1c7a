package com.brametec.useek.widget;

import java.lang.reflect.Field;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that wraps around (through LoopPagerAdapter's extra page at each end) and moves
 * to the next page on its own every few seconds, slowed by the scroll factor. Positions given to
 * and reported by it are those of the caller's adapter. A tap reports the page tapped.
 */
public class AutoScrollViewPager extends ViewPager {
	public interface OnPageClickListener {
		void onPageClick(AutoScrollViewPager pager, int position);
	}

	ScaledScroller scroller;
	private PagerAdapter adapter;
	private PageListenerWrapper pageListener = new PageListenerWrapper();
	private OnPageClickListener pageClickListener;
	private double scrollFactor = 1;
	private int interval;
	private boolean autoScroll;
	private float downX;
	private float downY;
	private Handler handler = new Handler();
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 1) {
				scroller.setScrollFactor(scrollFactor);
				AutoScrollViewPager.super.setCurrentItem(AutoScrollViewPager.super.getCurrentItem() + 1, true);
				// Only the automatic move is slowed; a swipe after it scrolls at normal speed.
				post(new SetScrollDurationRunnable(AutoScrollViewPager.this, 1));
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new ScaledScroller(context, new EaseOutCubicInterpolator());
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setOnPageChangeListener(pageListener);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter == null ? null : new LoopPagerAdapter(adapter));
		setCurrentItem(0, false);
	}

	private boolean looping() {
		return adapter != null && adapter.getCount() > 1;
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(looping() ? item + 1 : item, smoothScroll);
	}

	@Override
	public int getCurrentItem() {
		return realPosition(super.getCurrentItem());
	}

	private int realPosition(int position) {
		if (!looping()) {
			return position;
		}
		int count = adapter.getCount();
		return (position - 1 + count) % count;
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageListener.listener = listener;
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		pageClickListener = listener;
	}

	/** How many times slower than normal the automatic page moves scroll. */
	public void setScrollFactgor(double factor) {
		scrollFactor = factor;
	}

	public void startAutoScroll(int delayMillis) {
		interval = delayMillis;
		autoScroll = true;
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			handler.removeCallbacks(scrollTask);
			break;
		case MotionEvent.ACTION_UP:
			int slop = 10;
			if (pageClickListener != null && Math.abs(event.getX() - downX) < slop
					&& Math.abs(event.getY() - downY) < slop) {
				pageClickListener.onPageClick(this, getCurrentItem());
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			if (autoScroll) {
				handler.postDelayed(scrollTask, interval);
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	/** Passes page events on in the caller's positions and turns the end pages into the real ones. */
	class PageListenerWrapper implements OnPageChangeListener {
		OnPageChangeListener listener;
		private int lastPosition = -1;

		@Override
		public void onPageSelected(int position) {
			int real = realPosition(position);
			if (listener != null && real != lastPosition) {
				post(new PageSelectedRunnable(this, real));
			}
			lastPosition = real;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (listener != null) {
				listener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == SCROLL_STATE_IDLE && looping()) {
				int position = AutoScrollViewPager.super.getCurrentItem();
				if (position == 0) {
					setCurrentItem(adapter.getCount() - 1, false);
				} else if (position == adapter.getCount() + 1) {
					post(new ResetFirstPageRunnable(AutoScrollViewPager.this));
				}
			}
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}
}
