package com.brametec.useek.util;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese text, for the letter index of the sorted lists and for filtering by pinyin.
 */
public class CharacterParser {

	private static CharacterParser instance;
	private Transliterator transliterator;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * The text with each Chinese character replaced by its pinyin (names read as names, without
	 * tones), and without spaces: "重庆" gives "chongqing". Other characters stay.
	 */
	public String getSpelling(String text) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
		}
		return transliterator.transliterate(text).replace(" ", "");
	}
}
