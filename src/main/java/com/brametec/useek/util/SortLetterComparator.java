package com.brametec.useek.util;

import com.brametec.useek.model.UserInfo;

import java.util.Comparator;

public class SortLetterComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		// Both arguments must be UserInfo; anything else throws ClassCastException.
		return compareSortLetters((UserInfo)lhs,(UserInfo)rhs);
	}
	
	// "@" sorts first, "#" sorts last
	public int compareSortLetters(UserInfo userA, UserInfo userB){
		int res = 0;
		if (userA.getSortLetters().equals("@") ){
			return -1;
		}else if (userB.getSortLetters().equals("#")){
			return -1;
		}else if (userA.getSortLetters().equals("#") ){
			return 1;
		}else if (userB.getSortLetters().equals("@")){
			return 1;
		}  else {
			// Otherwise plain String order, which is case-sensitive.
			res = userA.getSortLetters().compareTo(userB.getSortLetters());
		}
		return res;
	}
}
