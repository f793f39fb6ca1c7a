/*
 * Vertical layout that scrolls itself by up to the title view's height, hiding the title above a
 * banner and a list, and then leaves gestures to the list. scrollTo clamps the scroll to that
 * range and sets stuck exactly when the title is fully hidden. The touch methods decide on each
 * move whether this layout drags or its children get the event. When sStickyEnabled is set, a
 * downward pull on a stuck layout cancels the child's gesture and restarts it here, so the title
 * can be pulled back. Flings run through an OverScroller stepped from computeScroll.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.brametec.useek.R;

public class StickyNavLayout extends LinearLayout {
    /**
     * Static, so one switch covers every instance; while false, a stuck layout does not take a
     * gesture back from the list.
     */
    public static boolean sStickyEnabled = false;
    private View titleView;
    private View bannerView;
    private View listView;

    private boolean stuck = false;
    /**
     * Set when a downward pull restarts the gesture on a stuck layout, cleared when a drag hides
     * the header again, so the restart happens at most once in between.
     */
    private boolean intercepted = false;

    private int headerHeight;

    private OverScroller scroller;

    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    private VelocityTracker velocityTracker;

    private float lastY;

    private boolean dragging;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.title_ly);
        bannerView = findViewById(R.id.tasklist_banner_content_ly);
        // These ids must exist among the children; onMeasure and onSizeChanged use the views
        // without checks.
        listView = findViewById(R.id.comm_list_pullToRefersh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With the title scrolled off, banner plus list fill the layout; the new height is set
        // after super.onMeasure, so it takes effect in a later measure pass.
        listView.getLayoutParams().height = getMeasuredHeight() - bannerView.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The title's height is the furthest this layout scrolls.
        headerHeight = titleView.getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float dy = y - lastY;
                if (sStickyEnabled && stuck && dy > 0 && !intercepted) {
                    intercepted = true;
                    // The current event reaches children as a CANCEL, then a copy turned into a
                    // DOWN goes through this method again, which resets lastY and lets
                    // onInterceptTouchEvent claim the new gesture.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    MotionEvent ev2 = MotionEvent.obtain(ev);
                    dispatchTouchEvent(ev);
                    ev2.setAction(MotionEvent.ACTION_DOWN);
                    boolean handled = dispatchTouchEvent(ev2);
                    ev2.recycle();
                    return handled;
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        final int action = ev.getAction();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float dy = y - lastY;
                // Header fully shown: only upward moves (dy < 0) are intercepted, and downward
                // pulls go to children.
                if (!stuck && sStickyEnabled && getScrollY() == 0) {
                    return !(dy >= 0);
                }
                else {
                    // Past the touch slop, the layout intercepts while the header is partly shown,
                    // or when stuck, pulling down and sStickyEnabled is set; velocity tracking
                    // starts with this event.
                    if (Math.abs(dy) > touchSlop) {
                        dragging = true;
                        if (!stuck || (sStickyEnabled && stuck && dy > 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    }
                }
            }
        }

        ret = super.onInterceptTouchEvent(ev);

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // DOWN stops any running fling, and returning true keeps the rest of the gesture
                // here.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                final float dy = y - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }

                if (dragging) {
                    // The scroll is opposite to the finger: moving up 30 px (dy = -30) scrolls by
                    // +30, hiding more of the header.
                    scrollBy(0, (int) -dy);
                    // Once an upward drag fully hides the header, the event is resent as a DOWN so
                    // the list starts its own gesture, and intercepted is cleared for the next
                    // pull-down.
                    if ((getScrollY() == headerHeight) && dy < 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        intercepted = false;
                    }
                }
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                dragging = false;
                // Velocity in px per second capped at the system maximum; it is negated because a
                // downward finger (positive) must scroll toward 0.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int velocityY = (int) velocityTracker.getYVelocity();

                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(-velocityY);
                }
                break;
            }
        }

        ret = super.onTouchEvent(event);
        return ret;
    }

    public void fling(int velocityY) {
        // Fling limited to scroll values 0 through headerHeight.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headerHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {

        // Clamps every scroll, drags included, to the header range: with headerHeight 120, 150
        // becomes 120 and -20 becomes 0.
        if (y < 0) {
            y = 0;
        }
        if (y > headerHeight) {
            y = headerHeight;
        }

        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        // Recomputed on every call, even when the position did not change.
        stuck = (getScrollY() == headerHeight);
    }

    @Override
    public void computeScroll() {
        // Moves one step per frame and redraws until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
