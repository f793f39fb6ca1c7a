/*
 * Orders task users by their sort-letter string, placing "@" and "#" at the two ends and
 * everything else by String.compareTo; both users' sort letters must be non-null.
 */
package com.brametec.useek.util;

import com.brametec.useek.bean.UKTaskUserInfo;

import java.util.Comparator;

public class SortLetterComparator implements Comparator<UKTaskUserInfo> {

	@Override
	public int compare(UKTaskUserInfo lhs, UKTaskUserInfo rhs) {
		return compareSortLetters(lhs, rhs);
	}
	
	// "@" sorts first, "#" sorts last
	public int compareSortLetters(UKTaskUserInfo userA, UKTaskUserInfo userB){
		int res = 0;
		if (userA.getSortLetters().equals(userB.getSortLetters())) {
			return 0;
		}
		// The checks run in this order, so "@" against "#" returns -1 from the first test; "#"
		// against "B" returns 1, and "B" against "C" returns -1.
		if (userA.getSortLetters().equals("@") ){
			return -1;
		}else if (userB.getSortLetters().equals("#")){
			return -1;
		}else if (userA.getSortLetters().equals("#") ){
			return 1;
		}else if (userB.getSortLetters().equals("@")){
			return 1;
		}  else {
			res = userA.getSortLetters().compareTo(userB.getSortLetters());
		}
		return res;
	}
}
