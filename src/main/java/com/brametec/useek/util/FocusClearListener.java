/*
 * Shows the clear icon only while the EditText has focus and holds non-blank text.
 */
package com.brametec.useek.util;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框焦点事件监听
 * 
 * 
 */
class FocusClearListener implements View.OnFocusChangeListener {
	/** 输入框焦点变化时ClearButton状态变化 */
	private final EditText editText;
	private final ImageView clearIcon;

	/**
	 * 初始化
	 * 
	 * @param editText
	 *            输入框
	 * @param clearIcon
	 *            ClearButton
	 */
	FocusClearListener(EditText editText, ImageView clearIcon) {
		this.editText = editText;
		this.clearIcon = clearIcon;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Reads the field's own focus rather than the hasFocus argument. Whitespace-only text
		// counts as empty here, and INVISIBLE keeps the icon's space in the layout, unlike the
		// watcher's GONE.
		if (!editText.hasFocus()) {
			clearIcon.setVisibility(View.INVISIBLE);
		} else {
			String strText = editText.getText().toString();
			if (strText.trim().equals("")) {
				clearIcon.setVisibility(View.INVISIBLE);
			} else {
				clearIcon.setVisibility(View.VISIBLE);
			}
		}
	}
}
