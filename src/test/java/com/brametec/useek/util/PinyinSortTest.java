package com.brametec.useek.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.brametec.useek.bean.UKTaskUserInfo;

/** Friend lists are grouped and sorted by the first letter of the names' pinyin, "#" last. */
public class PinyinSortTest {

	private static UKTaskUserInfo friend(String name) {
		UKTaskUserInfo user = new UKTaskUserInfo();
		user.setUsername(name);
		// As the friend screens do it.
		String letter = CharacterParser.getInstance().getSpelling(name).substring(0, 1).toUpperCase();
		user.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
		return user;
	}

	@Test
	public void namesSortByPinyinLetter() {
		assertEquals("chongqing", CharacterParser.getInstance().getSpelling("重庆"));
		List<UKTaskUserInfo> friends = new ArrayList<UKTaskUserInfo>();
		for (String name : new String[] { "张三", "123", "阿明", "Bob", "单雄信" }) {
			friends.add(friend(name));
		}
		Collections.sort(friends, new SortLetterComparator());
		StringBuilder order = new StringBuilder();
		for (UKTaskUserInfo user : friends) {
			order.append(user.getSortLetters());
		}
		assertEquals("ABSZ#", order.toString());
	}
}
