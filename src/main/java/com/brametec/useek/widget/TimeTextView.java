package com.brametec.useek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down once a second from the given days, hours, minutes and seconds, showing the prompt
 * and the time left. At zero it stops and tells the screen, if the screen is an
 * OnCountdownListener.
 */
public class TimeTextView extends TextView implements Runnable {
	public interface OnCountdownListener {
		void onCountdownFinished();
	}

	private long seconds;
	private String content;
	private int promptResId;
	private boolean run;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Days, hours, minutes and seconds left. */
	public void setTimes(long[] times) {
		seconds = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
	}

	/** The text before the time: the content, if any, then the string resource. */
	public void setPrompt(String content, int resId) {
		this.content = content;
		this.promptResId = resId;
	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
		if (!run) {
			removeCallbacks(this);
		}
	}

	@Override
	public void run() {
		if (!run) {
			return;
		}
		if (seconds <= 0) {
			setRun(false);
			if (getContext() instanceof OnCountdownListener) {
				((OnCountdownListener) getContext()).onCountdownFinished();
			}
			return;
		}
		setText((content == null ? "" : content) + getContext().getString(promptResId) + " " + seconds / 86400
				+ "天" + seconds / 3600 % 24 + "小时" + seconds / 60 % 60 + "分" + seconds % 60 + "秒");
		seconds--;
		postDelayed(this, 1000);
	}
}
