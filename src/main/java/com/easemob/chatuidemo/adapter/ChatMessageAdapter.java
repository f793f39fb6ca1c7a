package com.easemob.chatuidemo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.domain.ChatItem;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;
import com.brametec.useek.R;
import com.brametec.useek.activity.ChatActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.LoadingDialog;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * 聊天消息列表: the messages of one conversation, text (with expressions, and a card when the
 * message carries the "custom" attribute) and pictures. A message sent from here shows its
 * progress, and its failure mark resends it.
 */
public class ChatMessageAdapter extends BaseAdapter {

	private static final int[] ROW_LAYOUTS = { R.layout.row_sent_message, R.layout.row_received_message,
			R.layout.row_sent_picture, R.layout.row_received_picture };

	Activity activity;
	Context context;
	/** The user, group or chat room the conversation is with. */
	String username;
	EMConversation conversation;
	private LayoutInflater inflater;
	/** The conversation's messages as of the last refresh. */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private Dialog progressDialog;

	public ChatMessageAdapter(Activity activity, EMConversation conversation) {
		this.activity = activity;
		this.context = activity;
		this.conversation = conversation;
		this.username = conversation.getUserName();
		inflater = LayoutInflater.from(activity);
		ImageLoaderHelper.init(activity);
	}

	/**
	 * Takes the conversation's messages afresh; the received ones count as read.
	 */
	public void refresh() {
		messages = new ArrayList<EMMessage>(conversation.getAllMessages());
		conversation.resetUnreadMsgCount();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return ROW_LAYOUTS.length;
	}

	/**
	 * Index into ROW_LAYOUTS: sent or received, text or picture.
	 */
	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		int type = message.getType() == EMMessage.Type.IMAGE ? 2 : 0;
		return message.direct == EMMessage.Direct.SEND ? type : type + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		ViewHolder holder;
		// Views a row type lacks stay null: nickView in sent rows, progressBar and
		// statusView in received rows, contentView in picture rows, pictureView in text rows.
		if (convertView == null) {
			convertView = inflater.inflate(ROW_LAYOUTS[getItemViewType(position)], parent, false);
			holder = new ViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.timestamp);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.nickView = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
			holder.cardLayout = convertView.findViewById(R.id.msg_custom_ly);
			holder.cardImage = (ImageView) convertView.findViewById(R.id.msg_custom_ico_img);
			holder.cardText = (TextView) convertView.findViewById(R.id.msg_customtxt_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The time shows above the first message and above one sent a minute or more after the
		// one before.
		if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() >= 60 * 1000) {
			holder.timeView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}

		boolean single = message.getChatType() == EMMessage.ChatType.Chat;
		if (message.direct == EMMessage.Direct.SEND) {
			UserUtils.setUserAvatar(context, message.getFrom(), holder.avatarView);
			ImageLoaderHelper.display(ApiUrls.mUserInfo.avatar, holder.avatarView);
			holder.avatarView.setOnClickListener(new AvatarClickListener(this, message));
			holder.progressBar.setVisibility(message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
			holder.statusView.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
			holder.statusView.setOnClickListener(new ResendClickListener(this, position));
			if (message.status == EMMessage.Status.INPROGRESS) {
				Timer timer = new Timer();
				timer.schedule(new DelayedUiTask(this, holder, message, timer), 0, 500);
			}
		} else {
			// The sender's name and picture come from the local user table when it has them.
			UserUtils.setUserAvatar(context, message.getFrom(), holder.avatarView);
			String nick = message.getFrom();
			MyselfInfo user = DatabaseTables.getUserFromDatabases(new DatabaseTables(context).getSqlUser(),
					new String[] { message.getFrom() });
			if (user != null && user.uid != null) {
				ImageLoaderHelper.display(user.avatar, holder.avatarView);
				nick = user.username;
			}
			// Group and chat room messages name their sender.
			holder.nickView.setText(nick);
			holder.nickView.setVisibility(single ? View.GONE : View.VISIBLE);
			holder.avatarView.setOnClickListener(single ? new AvatarClickListener(this, message) : null);
			// A long press on the sender's picture offers the blacklist, except in chat rooms.
			if (message.getChatType() != EMMessage.ChatType.ChatRoom) {
				holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						((ChatActivity) activity).addUserToBlacklist(message.getFrom());
						return true;
					}
				});
			}
		}

		if (message.getType() == EMMessage.Type.IMAGE) {
			ImageMessageBody body = (ImageMessageBody) message.getBody();
			// A received picture is kept where ShowBigImage downloads it; until then it is read
			// from the server's file.
			String localPath = message.direct == EMMessage.Direct.SEND ? body.getLocalUrl()
					: new File(PathUtil.getInstance().getImagePath(), body.getFileName()).getPath();
			Bitmap bitmap = ImageUtils.decodeScaleImage(new File(localPath).exists() ? localPath : body.getRemoteUrl(), 160, 160);
			if (bitmap != null) {
				holder.pictureView.setImageBitmap(bitmap);
			} else {
				holder.pictureView.setImageResource(R.drawable.default_image);
			}
			holder.pictureView.setOnClickListener(new ImageClickListener(this, localPath, message, body.getRemoteUrl()));
			holder.pictureView.setOnLongClickListener(new ImageLongClickListener(this, position));
		} else {
			TextMessageBody body = (TextMessageBody) message.getBody();
			holder.contentView.setText(SmileUtils.getSmiledText(context, body.getMessage()), TextView.BufferType.SPANNABLE);
			holder.contentView.setOnLongClickListener(new TextLongClickListener(this, position));
			String custom = message.getStringAttribute("custom", null);
			if (custom != null) {
				ChatItem item = new Gson().fromJson(custom, ChatItem.class);
				holder.cardText.setText(item.content);
				ImageLoaderHelper.display(item.img, holder.cardImage);
				holder.cardLayout.setTag(item);
				holder.cardLayout.setOnClickListener(new ItemClickListener(this, item, message));
				holder.cardLayout.setOnLongClickListener(new OtherMessageLongClickListener(this, position));
				holder.cardLayout.setVisibility(View.VISIBLE);
			} else {
				holder.cardLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Sends the message at position again.
	 */
	void resendMessage(int position) {
		EMMessage message = conversation.getMessage(position);
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			message.status = EMMessage.Status.FAIL;
		}
		refresh();
	}

	/**
	 * A task card answered with msgtype "1" or "2": loads the task and shows its red packet.
	 */
	void sendTaskResponse(String taskId, String msgtype) {
		progressDialog = LoadingDialog.show(context);
		progressDialog.show();
		RequestParams params = ApiUrls.geturlParamsList(context);
		params.put("task_id", taskId);
		JsonHttpClient.postJsonInfo(context, ApiUrls.getUseekDateilUrl(), ApiUrls.getSorturlParams(params),
				new UserInfoCallback(this, msgtype, taskId));
	}

	void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	static class ViewHolder {
		TextView timeView;
		ImageView avatarView;
		TextView nickView;
		TextView contentView;
		ImageView pictureView;
		ProgressBar progressBar;
		ImageView statusView;
		View cardLayout;
		ImageView cardImage;
		TextView cardText;
	}
}
