// Stand-in for the Easemob chat SDK 2.x com.easemob.util.HanziToPinyin. It has no pinyin table:
// the one token's target is the text itself, so Chinese initials fall to the app's "#" group.
package com.easemob.util;

import java.util.ArrayList;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();

	public static class Token {
		public String target;
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		Token token = new Token();
		token.target = input;
		ArrayList<Token> tokens = new ArrayList<Token>();
		tokens.add(token);
		return tokens;
	}
}
