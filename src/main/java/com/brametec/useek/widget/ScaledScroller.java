/*
 * A Scroller whose startScroll durations are multiplied by a settable factor to slow down or speed
 * up programmatic scrolls; the default factor 1 keeps normal timing.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller{
	private double scrollFactor = 1;
	public ScaledScroller(Context context) {
        super(context);
    }
	public ScaledScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    public double getScrollFactor() {
        return scrollFactor;
    }
    @Override
    public void startScroll(int startX, int startY, int dx,
    		int dy, int duration) {
    	// The product is truncated toward zero: 250 ms with factor 2.0 gives 500, while 333 ms
    	// with 0.5 gives 166.
    	super.startScroll(startX, startY, dx, dy, (int)(duration * scrollFactor));
    }

}
