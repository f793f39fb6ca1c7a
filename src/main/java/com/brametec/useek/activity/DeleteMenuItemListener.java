package com.brametec.useek.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.brametec.useek.widget.swipemenulistview.SwipeMenu;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuListView;

class DeleteMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

	final ChatHistoryFragment fragment;

	DeleteMenuItemListener(ChatHistoryFragment paramChatHistoryFragment) {
		this.fragment = paramChatHistoryFragment;
	}

	/**
	 * paramInt1 is used as the adapter position; paramInt2 is ignored, so any menu item deletes
	 * the row.
	 */
	public boolean onMenuItemClick(int paramInt1, SwipeMenu paramSwipeMenu, int paramInt2) {
		EMConversation localEMConversation = (EMConversation) this.fragment.adapter.getItem(paramInt1);
		// The SDK conversation is deleted before the row is removed, so a later refresh does not
		// load it again.
		EMChatManager.getInstance().deleteConversation(localEMConversation.getUserName(), localEMConversation.isGroup(), true);
		new com.easemob.chatuidemo.db.InviteMessgeDao(fragment.getActivity()).deleteMessage(localEMConversation.getUserName());
		this.fragment.adapter.remove(localEMConversation);
		this.fragment.adapter.notifyDataSetChanged();
		((MainActivity) fragment.getActivity()).refreshMessageBadge();
		return false;
	}

}
