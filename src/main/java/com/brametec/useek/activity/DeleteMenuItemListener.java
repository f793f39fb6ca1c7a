/*
 * Deletes a swiped conversation. It removes the conversation from the chat manager, deletes
 * matching invite messages, drops it from the adapter and refreshes the message badge in
 * MainActivity.
 */
package com.brametec.useek.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.brametec.useek.widget.swipemenulistview.SwipeMenu;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuListView;

class DeleteMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

	final ChatHistoryFragment fragment;

	DeleteMenuItemListener(ChatHistoryFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * position is the adapter position; index is ignored, so any menu item deletes
	 * the row.
	 */
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The item is read before anything is removed, because position refers to the adapter's
		// current list.
		EMConversation conversation = this.fragment.adapter.getItem(position);
		EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup(), true);
		new com.easemob.chatuidemo.db.InviteMessgeDao(fragment.getActivity()).deleteMessage(conversation.getUserName());
		this.fragment.adapter.remove(conversation);
		// The adapter is redrawn directly rather than reloaded, so no new user-info requests are
		// sent.
		this.fragment.adapter.notifyDataSetChanged();
		((MainActivity) fragment.getActivity()).refreshMessageBadge();
		return false;
	}

}
