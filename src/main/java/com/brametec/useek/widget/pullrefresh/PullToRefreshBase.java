package com.brametec.useek.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brametec.useek.R;

/**
 * A view with a header above and a footer below its content. Pulling the content down past the
 * header's height and letting go refreshes (onPullDownToRefresh); pulling up past the footer, when
 * loading is enabled and there is more data, loads more (onPullUpToRefresh). The header and footer
 * stay out until the caller says the refresh or load is complete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	static final int STATE_RESET = 0;
	static final int STATE_PULL = 1;
	static final int STATE_RELEASE = 2;
	static final int STATE_REFRESHING = 3;

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T refreshableView;
	private View header;
	private View footer;
	private TextView headerHint;
	private TextView headerTime;
	private ProgressBar headerProgress;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private int headerHeight;
	private int footerHeight;
	int headerState = STATE_RESET;
	int footerState = STATE_RESET;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean hasMoreData = true;
	private boolean noData;
	private OnRefreshListener<T> refreshListener;
	private float lastY;
	private int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);
		footerHeight = (int) (50 * density);
		header = inflate(context, R.layout.pull_to_refresh_header, null);
		headerHint = (TextView) header.findViewById(R.id.pull_to_refresh_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.pull_to_refresh_header_time);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_header_progressbar);
		footer = inflate(context, R.layout.pull_to_load_footer, null);
		footerHint = (TextView) footer.findViewById(R.id.pull_to_load_footer_hint_textview);
		footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_load_footer_progressbar);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		// Header and footer sit just outside the visible area; scrolling reveals them.
		setPadding(0, -headerHeight, 0, -footerHeight);
		updateHeader();
		updateFooter();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		updateFooter();
	}

	public boolean hasMoreData() {
		return hasMoreData;
	}

	/** Shows the footer with a no-data hint while the list has nothing to show. */
	public void setNoData(boolean noData) {
		this.noData = noData;
		updateFooter();
		if (footerState != STATE_REFRESHING && headerState != STATE_REFRESHING) {
			scrollTo(0, noData ? footerHeight : 0);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerTime.setText(label);
	}

	public boolean isPullRefreshing() {
		return headerState == STATE_REFRESHING;
	}

	/** Starts a pull-down refresh as if the user had pulled, after the given delay. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		if (headerState == STATE_REFRESHING) {
			headerState = STATE_RESET;
			updateHeader();
			resetScroll();
		}
	}

	public void onPullUpRefreshComplete() {
		if (footerState == STATE_REFRESHING) {
			footerState = STATE_RESET;
			updateFooter();
			resetScroll();
		}
	}

	private void resetScroll() {
		if (headerState != STATE_REFRESHING && footerState != STATE_REFRESHING) {
			scrollTo(0, noData ? footerHeight : 0);
		}
	}

	private void startRefreshing() {
		if (headerState == STATE_REFRESHING) {
			return;
		}
		headerState = STATE_REFRESHING;
		updateHeader();
		scrollTo(0, -headerHeight);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		footerState = STATE_REFRESHING;
		updateFooter();
		scrollTo(0, footerHeight);
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void updateHeader() {
		headerProgress.setVisibility(headerState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		headerHint.setText(headerState == STATE_REFRESHING ? R.string.pull_to_refresh_header_hint_loading
				: headerState == STATE_RELEASE ? R.string.pull_to_refresh_header_hint_ready
						: R.string.pull_to_refresh_header_hint_normal);
	}

	private void updateFooter() {
		footerProgress.setVisibility(footerState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		footerHint.setText(noData ? R.string.pull_to_refresh_no_data
				: !hasMoreData ? R.string.pull_to_refresh_no_more_data
						: footerState == STATE_REFRESHING ? R.string.pull_to_refresh_header_hint_loading
								: footerState == STATE_RELEASE ? R.string.pull_to_refresh_footer_hint_ready
										: R.string.pull_to_refresh_footer_hint_normal);
	}

	private boolean busy() {
		return headerState == STATE_REFRESHING || footerState == STATE_REFRESHING;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			if (busy() || Math.abs(dy) < touchSlop) {
				break;
			}
			if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()
					|| dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
				lastY = event.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (busy()) {
				return true;
			}
			// Half of the finger's way, so the pull feels heavy.
			int y = getScrollY() - (int) ((event.getY() - lastY) / 2);
			lastY = event.getY();
			if (getScrollY() <= 0 && y < 0 && pullRefreshEnabled) {
				scrollTo(0, y);
				headerState = -y > headerHeight ? STATE_RELEASE : STATE_PULL;
				updateHeader();
			} else if (getScrollY() >= 0 && y > 0 && pullLoadEnabled) {
				scrollTo(0, y);
				footerState = y > footerHeight ? STATE_RELEASE : STATE_PULL;
				updateFooter();
			} else {
				scrollTo(0, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (busy()) {
				return true;
			}
			if (headerState == STATE_RELEASE) {
				headerState = STATE_RESET;
				startRefreshing();
			} else if (footerState == STATE_RELEASE && hasMoreData && !noData) {
				startLoading();
			} else {
				headerState = STATE_RESET;
				footerState = STATE_RESET;
				updateHeader();
				updateFooter();
				resetScroll();
			}
			return true;
		}
		return false;
	}
}
