/*
 * An EditText that shows a clear icon as its right compound drawable while it has content and
 * focus, and empties the text when that icon is tapped. Focus changes and text changes both drive
 * setClearIconVisible, and onTouchEvent tests the tap position against the icon's width. A static
 * helper builds a horizontal shake animation.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.brametec.useek.R;

/**
 * 带清除功能的输入框塞子
 */
public class UKClearEditText extends EditText implements TextWatcher,View.OnFocusChangeListener {

	/**
	 * Held separately from the compound drawables because hiding the icon removes it from them,
	 * and it must be restored later.
	 */
	private Drawable clearIcon;// 图标

	public UKClearEditText(Context context) {
		this(context, null);
	}

	public UKClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public UKClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Index 2 is the right-hand drawable; one from XML is reused, otherwise the app default
		// icon is loaded.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.common_icon_del);
		}
		// 设置图标大小
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// 设置默认不显示
		setClearIconVisible(false);
		// 设置需要更改焦点
		setOnFocusChangeListener(this);
		// 绑定发生改变
		this.addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//设定触摸在清除图标上
		if (getCompoundDrawables()[2] != null) {
			//触摸类型为点击事件
			if (event.getAction() == MotionEvent.ACTION_UP) {
				//判断触摸的范围是否在清除图标上
				boolean touchable = event.getX() > (getWidth()
						- getPaddingRight() - clearIcon.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				
				//是触摸到清除图标上，则清除内容
				if (touchable) {
					this.setText("");
				}
			}
		}
		// Always delegated so cursor placement and focus still work, including after a clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// On gaining focus the icon appears only when text already exists.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当 输入框 里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count,int after) {
		// Updates the icon on every edit, regardless of focus.
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void shake() {
		// Five cycles over the one-second duration.
		this.setAnimation(shakeRightToLeft(5));
	}

	/**
	 * 晃动动画
	 * @param counts 1秒钟晃动个数
	 */
	public static Animation shakeRightToLeft(int counts) {
		Animation translateAnimation;
		// Moves between 0 and 10 pixels on the x axis; the cycle interpolator makes it swing back
		// and forth counts times.
		translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

}
