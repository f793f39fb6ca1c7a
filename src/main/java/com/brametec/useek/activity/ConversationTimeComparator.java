package com.brametec.useek.activity;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

/**
 * Sorts pairs by their Long time, descending, so the newest conversation comes first.
 */
class ConversationTimeComparator implements Comparator {

	final ChatHistoryFragment fragment;

	ConversationTimeComparator(ChatHistoryFragment paramChatHistoryFragment) {
		this.fragment = paramChatHistoryFragment;
	}

	public int compare(Object paramObject1, Object paramObject2) {
		return compareTimes((Pair<Long, EMConversation>) paramObject1, (Pair<Long, EMConversation>) paramObject2);
	}

	public int compareTimes(Pair<Long, EMConversation> paramPair1, Pair<Long, EMConversation> paramPair2) {
		// Reference equality is only a shortcut; equals decides for distinct Long objects holding
		// the same time.
		if (paramPair1.first == paramPair2.first || paramPair1.first.equals(paramPair2.first)) {
			return 0;
		}
		// Example: times 100 and 200 return 1, so the 200 pair is placed earlier.
		if (paramPair2.first > paramPair1.first) {
			return 1;
		}
		return -1;
	}
}
