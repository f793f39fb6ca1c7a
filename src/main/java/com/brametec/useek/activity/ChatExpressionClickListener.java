/*
 * Handles taps in the expression grid. The adapter item at the tapped position is a name, and the
 * work happens only while the expression layout is not visible. The name is then either turned
 * into display text and appended to the chat input, or taken as the delete key, which removes one
 * expression token or one character before the cursor. Any exception along the way is caught and
 * ignored, so a failed lookup leaves the input unchanged.
 */
package com.brametec.useek.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;

/**
 * 表情项点击事件
 */
class ChatExpressionClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity chatActivity;
	private final com.easemob.chatuidemo.adapter.ExpressionAdapter expressionAdapter;

	ChatExpressionClickListener(ChatActivity activity,
			com.easemob.chatuidemo.adapter.ExpressionAdapter adapter2) {
		chatActivity = activity;
		expressionAdapter = adapter2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String filename = expressionAdapter.getItem(position);
		try {
			if (chatActivity.expressionLayout.getVisibility() != View.VISIBLE) {
				if (filename != "delete_expression") { // 不是删除键，显示表情
					// 通过反射按名称读取表情字段
					Class clz = Class.forName("com.easemob.chatuidemo.utils.SmileUtils");
					// getField finds only public fields, and field.get(null) reads the value as a
					// static field; getSmiledText turns that String into display text before it is
					// appended.
					Field field = clz.getField(filename);
					chatActivity.inputEditText.append(com.easemob.chatuidemo.utils.SmileUtils.getSmiledText(chatActivity,
									(String) field.get(null)));
				} else { // 删除文字或者表情
					if (!TextUtils.isEmpty(chatActivity.inputEditText.getText())) {

						int selectionStart = chatActivity.inputEditText.getSelectionStart();// 获取光标的位置
						// At cursor position 0 there is nothing before the cursor, so nothing is
						// deleted.
						if (selectionStart > 0) {
							String body = chatActivity.inputEditText.getText().toString()
									.substring(0, selectionStart);
							// Example: with text "ab[x]" and the cursor at 5, body is "ab[x]",
							// tempStart is 2 and cs is "[x]"; if SmileUtils knows that key,
							// characters 2 to 5 go, otherwise only the character at 4 goes.
							int tempStart = body.lastIndexOf("[");// 获取最后一个表情的位置
							if (tempStart != -1) {
								CharSequence cs = body.substring(tempStart, selectionStart);
								if (com.easemob.chatuidemo.utils.SmileUtils.containsKey(cs.toString()))
									chatActivity.inputEditText.getEditableText().delete(tempStart,
											selectionStart);
								else
									chatActivity.inputEditText.getEditableText().delete(
											selectionStart - 1, selectionStart);
							} else {
								chatActivity.inputEditText.getEditableText().delete(
										selectionStart - 1, selectionStart);
							}
						}
					}

				}
			}
		} catch (Exception e) {
		}

	}

}
