/*
 * Opens the chat screen for a tapped conversation, reading it from the fragment's adapter by
 * position.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;

class ChatHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final ChatHistoryFragment fragment;

	ChatHistoryItemClickListener(ChatHistoryFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = this.fragment.adapter.getItem(position);
		String username = conversation.getUserName();
		// If the conversation's name matches the current user, a toast is shown and nothing opens.
		if (username.equals(UseekApplication.getInstance().getUserName())) {
			Toast.makeText(this.fragment.getActivity(), fragment.getResources().getString(R.string.Cant_chat_with_yourself), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this.fragment.getActivity(), ChatActivity.class);
		// Group conversations pass their name as groupId, with a chat-room or group chatType.
		// One-to-one chats pass it as userId and set no chatType extra.
		if (conversation.isGroup()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				intent.putExtra("chatType", ChatActivity.CHATTYPE_CHATROOM);
				intent.putExtra("groupId", username);
			}else{
				intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
				intent.putExtra("groupId", username);
			}
		}else{
			intent.putExtra("userId", username);
		}
		
		fragment.startActivity(intent);

	}

}
