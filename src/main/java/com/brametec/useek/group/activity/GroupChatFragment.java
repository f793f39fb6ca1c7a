package com.brametec.useek.group.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

/**
 * The chat page of UKGroupDetailActivity: the messages of the circle's chat group (imId, set
 * once the circle is loaded) and a box to send one.
 */
public class GroupChatFragment extends Fragment implements View.OnClickListener {
	String imId;
	private ListView chatListView;
	private EditText inputEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.uk_group_chat, container, false);
		chatListView = (ListView) view.findViewById(R.id.list);
		inputEdit = (EditText) view.findViewById(R.id.et_sendmessage);
		view.findViewById(R.id.btn_send).setOnClickListener(this);
		refresh();
		return view;
	}

	public ListView getChatListView() {
		return chatListView;
	}

	public void refresh() {
		if (chatListView == null || imId == null) {
			return;
		}
		EMConversation conversation = EMChatManager.getInstance().getConversationByType(imId,
				EMConversation.EMConversationType.GroupChat);
		List<String> texts = new ArrayList<String>();
		for (EMMessage message : conversation.getAllMessages()) {
			texts.add(message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "[图片]");
		}
		chatListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts));
		conversation.resetUnreadMsgCount();
	}

	@Override
	public void onClick(View v) {
		if (imId == null || inputEdit.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setReceipt(imId);
		message.addBody(new TextMessageBody(inputEdit.getText().toString()));
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
			return;
		}
		inputEdit.setText("");
		refresh();
	}
}
