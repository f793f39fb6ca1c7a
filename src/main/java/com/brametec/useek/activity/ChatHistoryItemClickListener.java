package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;

/**
 * Opens ChatActivity for the tapped row and refuses a conversation whose name is the signed-in
 * user's.
 */
class ChatHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final ChatHistoryFragment fragment;

	ChatHistoryItemClickListener(ChatHistoryFragment paramChatHistoryFragment) {
		this.fragment = paramChatHistoryFragment;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		EMConversation localEMConversation = (EMConversation) this.fragment.adapter.getItem(paramInt);
		String str2 = localEMConversation.getUserName();
		if (str2.equals(UseekApplication.getInstance().getUserName())) {
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this.fragment.getActivity(), fragment.getResources().getString(R.string.Cant_chat_with_yourself), 0).show();
			return;
		}
		Intent localIntent = new Intent(this.fragment.getActivity(), ChatActivity.class);
		// Chat rooms send chatType 3 and other groups 2, both with the name as groupId; one-to-one
		// chats send it as userId with no chatType.
		if (localEMConversation.isGroup()) {
			if (localEMConversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				localIntent.putExtra("chatType", 3);
				localIntent.putExtra("groupId", str2);
			}else{
				localIntent.putExtra("chatType", 2);
				localIntent.putExtra("groupId", str2);
			}
		}else{
			localIntent.putExtra("userId", str2);
		}
		
		fragment.startActivity(localIntent);

	}

}
