/*
 * Counts down before a new code can be requested: on each tick the button stays unclickable and
 * shows the remaining seconds, and it is re-enabled when time runs out.
 */
package com.brametec.useek.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码重新发送倒计时
 * 
 */

public class ResendCountdownTimer extends CountDownTimer {
	/** 倒计时还没结束时按钮显示为不可点击状态 */
	private TextView button;

	/**
	 * 初始化
	 * 
	 * @param millisInFuture
	 *            总时间
	 * @param countDownInterval
	 *            倒计时间隔
	 */
	public ResendCountdownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/**
	 * 设置按钮控件
	 * 
	 * @param button
	 */
	public void setButton(TextView button) {
		// Must be called before start, since both callbacks use the button without a null check.
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Seconds are truncated, so 59,999 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "\u79d2\u540e\u53ef\u91cd\u65b0\u53d1\u9001");
	}

	@Override
	public void onFinish() {
		button.setClickable(true);
		button.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
	}
}
