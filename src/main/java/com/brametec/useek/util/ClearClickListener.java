/*
 * Empties the bound EditText when the clear icon is tapped; the resulting text change lets
 * ClearTextWatcher hide the icon again.
 */
package com.brametec.useek.util;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框清空内容事件监听
 * 
 */

class ClearClickListener implements View.OnClickListener {

	/** 创建此监听的输入框内容监听 */
	final ClearTextWatcher watcher;

	/** 输入框 */
	private final EditText editText;

	/**
	 * 初始化
	 * 
	 * @param editText
	 *            输入框实例
	 */
	ClearClickListener(ClearTextWatcher clearTextWatcher, EditText editText) {
		this.watcher = clearTextWatcher;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}

}
