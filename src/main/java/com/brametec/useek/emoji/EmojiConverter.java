package com.brametec.useek.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.easemob.chatuidemo.utils.SmileUtils;

/**
 * Turns the emoji codes in a text (the chat's "[):]" style codes) into their images.
 */
public class EmojiConverter {
	private static EmojiConverter instance = new EmojiConverter();

	public static EmojiConverter getInstance() {
		return instance;
	}

	public SpannableStringBuilder convert(Context context, String text) {
		return new SpannableStringBuilder(SmileUtils.getSmiledText(context, text));
	}
}
