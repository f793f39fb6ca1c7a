/*
 * Orders (last-message time, conversation) pairs newest first for the chat history list.
 */
package com.brametec.useek.activity;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator {

	final ChatHistoryFragment fragment;

	ConversationTimeComparator(ChatHistoryFragment fragment) {
		this.fragment = fragment;
	}

	public int compare(Object lhs, Object rhs) {
		return compareTimes((Pair<Long, EMConversation>) lhs, (Pair<Long, EMConversation>) rhs);
	}

	public int compareTimes(Pair<Long, EMConversation> lhs, Pair<Long, EMConversation> rhs) {
		// Equal times return 0, so their relative order is up to the sort.
		if (lhs.first == rhs.first || lhs.first.equals(rhs.first)) {
			return 0;
		}
		// Returning 1 when rhs is later puts rhs ahead; e.g. times 500 and 900 sort as 900, 500.
		if (rhs.first > lhs.first) {
			return 1;
		}
		return -1;
	}
}
