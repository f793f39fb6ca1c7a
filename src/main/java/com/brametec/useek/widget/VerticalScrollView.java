/*
 * A ScrollView that intercepts touches only for gestures judged vertical, leaving mostly
 * horizontal drags to its children. A GestureDetector feeds onScroll distances to
 * ScrollDirectionListener, which latches the verticalScrolling flag to false once a drag is more
 * horizontal than vertical; ACTION_UP resets the flag for the next gesture.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView嵌套listview解决水平滑动
 */
public class VerticalScrollView extends ScrollView{
	
	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Detects the direction of a scroll gesture.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new ScrollDirectionListener());

	View.OnTouchListener touchListener;
	
	/**
	 * Determines if scrolling/swiping is in the vertical axis
	 */
    private boolean verticalScrolling = true;
    class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			
			if (verticalScrolling) {
				// Ties count as vertical; for example distanceY 3 and distanceX 8 flip the flag to
				// false.
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					verticalScrolling = true;
				} else {
					verticalScrolling = false;
				}
			}
		    return verticalScrolling;
		}
    }
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Reset before the detector sees the event, so each new gesture starts out treated as
			// vertical.
			verticalScrolling = true;
		}
			
		// The non-short-circuit & makes the detector receive every event even when super returns
		// false, keeping its gesture tracking intact.
		boolean intercepted = super.onInterceptTouchEvent(ev)
				& gestureDetector.onTouchEvent(ev);

		return intercepted;
	}

}
