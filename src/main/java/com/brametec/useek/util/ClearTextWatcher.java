/*
 * Keeps the clear icon in step with the EditText's content: hidden and unclickable when the field
 * is empty, and shown with a fresh ClearClickListener when it is not.
 */
package com.brametec.useek.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框内容事件监听
 * 
 */
class ClearTextWatcher implements TextWatcher {

	private final ImageView clearIcon;
	/** 输入框 */
	private final EditText editText;

	/**
	 * @param clearIcon
	 * @param editText
	 */
	ClearTextWatcher(ImageView clearIcon, EditText editText) {
		this.clearIcon = clearIcon;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 0) {
			clearIcon.setVisibility(View.GONE);
			clearIcon.setClickable(false);
		}
		if (s.length() > 0) {
			clearIcon.setVisibility(View.VISIBLE);
			clearIcon.setClickable(true);
			clearIcon.setOnClickListener(new ClearClickListener(this, editText));
			// Moves the cursor to the end on every non-empty change, including edits made in the
			// middle of the text.
			editText.setSelection(editText.getText().length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
