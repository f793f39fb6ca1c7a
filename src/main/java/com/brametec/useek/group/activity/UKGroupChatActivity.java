package com.brametec.useek.group.activity;

import android.os.Bundle;

import com.brametec.useek.activity.ChatActivity;

/**
 * A circle's chat: the app's chat screen on the circle's chat group (extra "im_id").
 */
public class UKGroupChatActivity extends ChatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("chatType", CHATTYPE_GROUP).putExtra("groupId", getIntent().getStringExtra("im_id"));
		super.onCreate(savedInstanceState);
	}
}
