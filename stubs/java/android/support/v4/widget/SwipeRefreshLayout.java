// Stand-in for the support library's android.support.v4.widget.SwipeRefreshLayout (not in the r7
// jar): a frame whose content, pulled down from its top, starts a refresh and tells the listener;
// it draws no spinner.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > downY && getChildCount() > 0
				&& !getChildAt(0).canScrollVertically(-1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && event.getY() - downY > getHeight() / 4) {
			refreshing = true;
			if (listener != null) {
				listener.onRefresh();
			}
		}
		return true;
	}
}
