package com.brametec.useek.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.adapter.ChatMessageAdapter;
import com.easemob.chatuidemo.adapter.ExpressionAdapter;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.model.Task;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.TitleBar;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天页面: one-to-one chat (extra userId, with username, phone and taskinfo when the caller has
 * them), group chat (chatType 2) or chat room (chatType 3), both with extra groupId. Text with
 * expressions and pictures are sent; a long press on a message opens ContextMenu.
 */
public class ChatActivity extends UKBaseActivity implements View.OnClickListener, EMEventListener {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	/** The request code the chat adapter opens ContextMenu with. */
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	/** ContextMenu's results for copy and delete. */
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;

	/** The chat on screen, null when none is. */
	static ChatActivity activityInstance;

	/** The user, group or chat room chatted with. */
	String toChatUsername;
	EMChatRoom chatRoom;
	TitleBar titleBar;
	ChatMessageAdapter adapter;
	EditText inputEditText;
	View sendButton;
	View moreButton;
	View morePanel;
	View buttonContainer;
	View emojiContainer;
	View emojiNormalButton;
	View emojiCheckedButton;
	/** Shown in voice mode, when expressions can't be typed. */
	View expressionLayout;
	/** The voice recorder's level image and its frames (ChatHandler); no recorder is built. */
	ImageView frameView;
	Drawable[] frames;
	String phoneNumber;
	private int chatType;
	private EMConversation conversation;
	private ListView listView;
	private Task task;
	private File cameraFile;
	private ChatRoomEventListener chatRoomListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
		}
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		titleBar = new TitleBar(this);
		listView = (ListView) findViewById(R.id.list);
		inputEditText = (EditText) findViewById(R.id.et_sendmessage);
		sendButton = findViewById(R.id.btn_send);
		moreButton = findViewById(R.id.btn_more);
		morePanel = findViewById(R.id.more);
		buttonContainer = findViewById(R.id.ll_btn_container);
		emojiContainer = findViewById(R.id.ll_face_container);
		emojiNormalButton = findViewById(R.id.iv_emoticons_normal);
		emojiCheckedButton = findViewById(R.id.iv_emoticons_checked);
		expressionLayout = findViewById(R.id.btn_set_mode_keyboard);
		frameView = (ImageView) findViewById(R.id.mic_image);

		inputEditText.addTextChangedListener(new ChatInputWatcher(this));
		inputEditText.setOnClickListener(new ChatToolbarClickListener(this));
		inputEditText.setOnFocusChangeListener(new ChatFocusListener(this));
		sendButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		emojiNormalButton.setOnClickListener(this);
		emojiCheckedButton.setOnClickListener(this);
		findViewById(R.id.btn_take_picture).setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);

		// 表情: the expressions of SmileUtils and the delete key
		List<String> expressions = new ArrayList<String>();
		for (int i = 1; i <= 35; i++) {
			expressions.add("ee_" + i);
		}
		expressions.add("delete_expression");
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 0, expressions);
		GridView expressionGrid = (GridView) findViewById(R.id.gridview);
		expressionGrid.setAdapter(expressionAdapter);
		expressionGrid.setOnItemClickListener(new ChatExpressionClickListener(this, expressionAdapter));

		phoneNumber = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phoneNumber)) {
			titleBar.menuButton.setImageResource(R.drawable.member_icon_phone);
			titleBar.menuButton.setVisibility(View.VISIBLE);
			titleBar.menuButton.setOnClickListener(new CallButtonClickListener(this));
		}

		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
			String title = getIntent().getStringExtra("username");
			if (TextUtils.isEmpty(title)) {
				MyselfInfo user = DatabaseTables.getUserFromDatabases(new DatabaseTables(this).getSqlUser(),
						new String[] { toChatUsername });
				title = user != null && user.username != null ? user.username : toChatUsername;
			}
			titleBar.titleText.setText(title);
			titleBar.titleText.setOnClickListener(new ChatAvatarClickListener(this));
			// A chat opened from a task offers to send that task as a card.
			task = (Task) getIntent().getSerializableExtra("taskinfo");
			if (task != null) {
				findViewById(R.id.chat_prompt_ly).setVisibility(View.VISIBLE);
				findViewById(R.id.chat_send_bangdan_tv).setOnClickListener(this);
				findViewById(R.id.chat_win_del).setOnClickListener(this);
			}
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
		}

		if (chatType == CHATTYPE_CHATROOM) {
			// The conversation and the list are set up once the room is joined.
			chatRoomListener = new ChatRoomEventListener(this);
			EMChatManager.getInstance().addChatRoomChangeListener(chatRoomListener);
			ProgressDialog progressDialog = ProgressDialog.show(this, null, "正在加入聊天室…");
			EMChatManager.getInstance().joinChatRoom(toChatUsername, new JoinRoomCallback(this, progressDialog));
		} else {
			if (chatType == CHATTYPE_GROUP) {
				EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
				titleBar.titleText.setText(group != null ? group.getGroupName() : toChatUsername);
			}
			initConversation();
			initMessageList();
		}
	}

	void initConversation() {
		EMConversation.EMConversationType type = chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
				: chatType == CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom
						: EMConversation.EMConversationType.Chat;
		conversation = EMChatManager.getInstance().getConversationByType(toChatUsername, type);
		conversation.resetUnreadMsgCount();
	}

	void initMessageList() {
		adapter = new ChatMessageAdapter(this, conversation);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new ChatTouchListener(this));
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cameraFile", cameraFile);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.refresh();
		}
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage });
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
		if (chatRoomListener != null) {
			EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomListener);
			EMChatManager.getInstance().leaveChatRoom(toChatUsername);
		}
	}

	/**
	 * A message for this chat refreshes the list; one for another chat is only notified.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: {
			EMMessage message = (EMMessage) event.getData();
			String username = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
			if (!username.equals(toChatUsername)) {
				DemoHXSDKHelper.getInstance().getNotifier().onNewMsg(message);
				return;
			}
			runOnUiThread(new ChatRefreshRunnable(this));
			break;
		}
		case EventOfflineMessage:
			runOnUiThread(new ChatRefreshTask(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send) {
			sendText(inputEditText.getText().toString());
		} else if (id == R.id.btn_more) {
			if (morePanel.getVisibility() == View.GONE) {
				hideKeyboard();
				morePanel.setVisibility(View.VISIBLE);
				buttonContainer.setVisibility(View.VISIBLE);
				emojiContainer.setVisibility(View.GONE);
			} else if (emojiContainer.getVisibility() == View.VISIBLE) {
				emojiContainer.setVisibility(View.GONE);
				buttonContainer.setVisibility(View.VISIBLE);
				emojiNormalButton.setVisibility(View.VISIBLE);
				emojiCheckedButton.setVisibility(View.INVISIBLE);
			} else {
				morePanel.setVisibility(View.GONE);
			}
		} else if (id == R.id.iv_emoticons_normal) {
			hideKeyboard();
			morePanel.setVisibility(View.VISIBLE);
			emojiNormalButton.setVisibility(View.INVISIBLE);
			emojiCheckedButton.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.GONE);
			emojiContainer.setVisibility(View.VISIBLE);
		} else if (id == R.id.iv_emoticons_checked) {
			emojiNormalButton.setVisibility(View.VISIBLE);
			emojiCheckedButton.setVisibility(View.INVISIBLE);
			buttonContainer.setVisibility(View.VISIBLE);
			emojiContainer.setVisibility(View.GONE);
			morePanel.setVisibility(View.GONE);
		} else if (id == R.id.btn_take_picture) {
			cameraFile = new File(PathUtil.getInstance().getImagePath(),
					EMChatManager.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
		} else if (id == R.id.btn_picture) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_CODE_LOCAL);
		} else if (id == R.id.chat_send_bangdan_tv) {
			sendTask();
			findViewById(R.id.chat_prompt_ly).setVisibility(View.GONE);
		} else if (id == R.id.chat_win_del) {
			findViewById(R.id.chat_prompt_ly).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
			// Forward has no screen to pick a recipient, so only copy and delete act.
			if (resultCode == RESULT_CODE_COPY) {
				EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("message", ((TextMessageBody) message.getBody()).getMessage()));
			} else if (resultCode == RESULT_CODE_DELETE) {
				EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
				conversation.removeMessage(message.getMsgId());
				adapter.refresh();
			}
		} else if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {
				sendPicture(cameraFile.getAbsolutePath());
			} else if (requestCode == REQUEST_CODE_LOCAL) {
				sendPicByUri(data.getData());
			}
		}
	}

	String getToChatUsername() {
		return toChatUsername;
	}

	void hideKeyboard() {
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Asks, then moves the user into the blacklist on a worker thread (ChatJoinRunnable).
	 */
	public void addUserToBlacklist(final String username) {
		DialogUtils.showConfirmDialog(this, "移入黑名单？", new DialogUtils.DialogCallback() {
			@Override
			public void confirm() {
				ProgressDialog progressDialog = ProgressDialog.show(ChatActivity.this, null, "正在移入黑名单…");
				new Thread(new ChatJoinRunnable(ChatActivity.this, username, progressDialog)).start();
			}

			@Override
			public void cancel() {
			}
		});
	}

	private void sendText(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			sendMessage(message);
			inputEditText.setText("");
		}
	}

	/**
	 * A gallery picture is named by a content uri or, from a file manager, a file uri.
	 */
	private void sendPicByUri(Uri uri) {
		String picturePath = uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				picturePath = cursor.getString(0);
			}
			cursor.close();
		}
		sendPicture(picturePath);
	}

	private void sendPicture(String filePath) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(new File(filePath)));
		sendMessage(message);
	}

	/**
	 * The task as a card (biz 3 opens it), with the sender's name and picture, as the task
	 * screens send theirs.
	 */
	private void sendTask() {
		Gson gson = new Gson();
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("username", ApiUrls.mUserInfo.username);
		userMap.put("avatar", ApiUrls.mUserInfo.avatar);
		Map<String, String> taskMap = new HashMap<String, String>();
		taskMap.put("content", task.content);
		if (task.photo != null && task.photo.length > 0) {
			taskMap.put("img", task.photo[0]);
		}
		taskMap.put("task_id", task.id);
		taskMap.put("biz", String.valueOf(3));
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(task.content));
		message.setAttribute("user", gson.toJson(userMap));
		message.setAttribute("custom", gson.toJson(taskMap));
		sendMessage(message);
	}

	/**
	 * Files the message in this chat and sends it; a message that could not go shows its
	 * failure mark.
	 */
	private void sendMessage(EMMessage message) {
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == CHATTYPE_CHATROOM) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			message.status = EMMessage.Status.FAIL;
		}
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
	}
}
