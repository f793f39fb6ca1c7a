package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.brametec.useek.R;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row per conversation, with prefix filtering by name; an unfiltered copy is kept in
 * allMessages so an empty prefix restores every row.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<com.easemob.chat.EMConversation> {

    private static final String TAG = "ChatAllHistoryAdapter";

    private LayoutInflater inflater;
    /**
     * Same list object handed to ArrayAdapter, so filter results are written into it in place and
     * the adapter shows them directly.
     */
    private List<com.easemob.chat.EMConversation> messages;
    /**
     * Snapshot of the full list; refreshed only by notifyDataSetChanged calls that did not come
     * from a filter result.
     */
    private List<com.easemob.chat.EMConversation> allMessages;
    private HistoryFilter filter;
    private boolean filterActive;
    private Context context;

    public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<com.easemob.chat.EMConversation> messages) {
        super(context, textViewResourceId, messages);
        ImageLoaderHelper.init(context);
        this.context = context;
        this.messages = messages;
        allMessages = new ArrayList<com.easemob.chat.EMConversation>();
        allMessages.addAll(messages);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view set below must be set on each call or it keeps the
        // previous row's value.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The holder is built once per inflated row and stored in the view tag to avoid repeated
        // findViewById.
        if (holder == null) {
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.messageView = (TextView) convertView.findViewById(R.id.message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.stateView = convertView.findViewById(R.id.msg_state);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
            convertView.setTag(holder);
        }

        // 获取与此用户/群组的会话
        com.easemob.chat.EMConversation conversation = getItem(position);
        // 获取用户username或者群组groupid
           String username = conversation.getUserName();

        if (conversation.getType() == com.easemob.chat.EMConversation.EMConversationType.GroupChat) {
            holder.avatarView.setImageResource(R.drawable.group_icon);
            // 群聊消息，显示群聊头像
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            // Falls back to the raw group id when the group is not known locally.
            holder.nameView.setText(group != null ? group.getGroupName() : username);
        } else if (conversation.getType() == com.easemob.chat.EMConversation.EMConversationType.ChatRoom) {
            holder.avatarView.setImageResource(R.drawable.group_icon);
            EMChatRoom room = EMChatManager.getInstance().getChatRoom(username);
            // Falls back to the id when the room is unknown or its name is empty.
            holder.nameView.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : username);
        } else {
            UserUtils.setUserAvatar(getContext(), username,
                    holder.avatarView);

            // These two ids are fixed entries shown with fixed labels instead of the id.
            if (username.equals("item_groups")) {
                holder.nameView.setText("群聊");
            } else if (username.equals("item_new_friends")) {
                holder.nameView.setText("申请与通知");
            } else {
                holder.nameView.setText(username);
            }
        }

        if (conversation.getUnreadMsgCount() > 0) {
            // 显示与此用户的消息未读数
            holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the row layout does not shift between read and
            // unread rows.
            holder.unreadView.setVisibility(View.INVISIBLE);
        }

        // When getMsgCount() is 0 the message, time and failure views are not updated here.
        if (conversation.getMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            // A local user record with a uid overrides name and avatar, but only for one-to-one
            // chats; group and room rows keep the names set above.
            DatabaseTables db = new DatabaseTables(context);
            String sql = db.getSqlUser();
            MyselfInfo user = DatabaseTables.getUserFromDatabases(sql, new String[]{username});
            if (null != user && user.uid != null) {
                if ((conversation.getType() != com.easemob.chat.EMConversation.EMConversationType.GroupChat) && (conversation.getType() != com.easemob.chat.EMConversation.EMConversationType.ChatRoom)) {
                    holder.nameView.setText(user.username);
                    ImageLoaderHelper.display(user.avatar, holder.avatarView);
                }
            }
            holder.messageView.setText(SmileUtils.getSmiledText(getContext(),
                    getMessageText(lastMessage, getContext())), TextView.BufferType.SPANNABLE);
            holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            // The failure mark appears only for messages sent from this side whose status is FAIL.
            if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                holder.stateView.setVisibility(View.VISIBLE);
            } else {
                holder.stateView.setVisibility(View.GONE);
            }

        }

        return convertView;


    }

    /**
     * Builds the one-line preview for the list; unknown types are logged and give an empty string.
     */
    private String getMessageText(EMMessage message, Context context) {
        String ret = "";
        switch (message.getType()) {
            case TXT:
                // The "is_voice_call" attribute, false when absent, prefixes the text with the
                // voice call label.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    ret = getStringRes(context, R.string.voice_call) + txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    ret = txtBody.getMessage();
                }
                break;
            case IMAGE:
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
                ret = getStringRes(context, R.string.picture) + imgBody.getFileName();
                break;
            case LOCATION:
                // Received locations format getFrom() into location_recv; sent ones show only the
                // prefix.
                ret = message.direct == EMMessage.Direct.RECEIVE ? String.format(getStringRes(context,R.string.location_recv),
                        message.getFrom()) : getStringRes(context,R.string.location_prefix);
                break;
            case VOICE:
                ret = getStringRes(context,R.string.voice);
                break;
            case VIDEO:
                ret = getStringRes(context,R.string.video);
                break;
            case FILE:
                ret = getStringRes(context,R.string.file);
                break;
            default:
                EMLog.e(TAG, "unknow type");
                break;
        }
        return ret;
    }

    String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    @Override
    public Filter getFilter() {
        // Created once and holds the adapter's own list reference, not a copy.
        if (filter == null) {
            filter = new HistoryFilter(messages);
        }
        return filter;
    }

    /**
     * filterActive is a one-shot flag, cleared on every call, so the snapshot is refreshed only
     * for changes that did not come from publishResults.
     */
    public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		if (!filterActive) {
			allMessages.clear();
	        allMessages.addAll(messages);
		}
		filterActive = false;
	}

    /**
     * Matches conversations by name prefix, or by the start of any space-separated word.
     */
    private class HistoryFilter extends Filter {

        List<com.easemob.chat.EMConversation> messages = null;

        public HistoryFilter(List<com.easemob.chat.EMConversation> messages) {
            this.messages = messages;
        }


        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();

            if (messages == null) {
                messages = new ArrayList<com.easemob.chat.EMConversation>();
            }

            // A null or empty prefix returns the full snapshot rather than the current rows.
            if (prefix == null || prefix.length() == 0) {
                results.values = allMessages;
                results.count = allMessages.size();

            } else {
                String prefixString = prefix.toString();
                // Searches the list this filter holds, which publishResults overwrites, so each
                // non-empty prefix is matched within the previous result.
                final int count = messages.size();
                final List<com.easemob.chat.EMConversation> newValues = new ArrayList<com.easemob.chat.EMConversation>();

                for (int i = 0; i < count; i++) {
                    final com.easemob.chat.EMConversation conversation = messages.get(i);
                    // 群组会话按群名称匹配
                    String name = conversation.getUserName();
                    // Group conversations are matched by group name instead of id.
                    EMGroup group = EMGroupManager.getInstance().getGroup(name);
                    if (group != null) {
                        name = group.getGroupName();
                    }

                    // Case-sensitive: "Tom Lee" matches "Le" through the second word, but not
                    // "le".
                    if (name.startsWith(prefixString)) {
                        newValues.add(conversation);
                        continue;
                    }
                    // Splits on single spaces only; other whitespace is not a word break.
                    final String[] words = name.split(" ");
                    final int wordCount = words.length;

                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefixString)) {
                            newValues.add(conversation);
                            break;
                        }
                    }

                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Replaces the contents of the adapter's backing list in place, keeping the same list
            // object.
            ChatAllHistoryAdapter.this.messages.clear();
            ChatAllHistoryAdapter.this.messages.addAll((List<com.easemob.chat.EMConversation>) results.values);
            // filterActive must be set before notifyDataSetChanged so the filtered rows do not
            // replace allMessages; an empty result invalidates instead, leaving allMessages
            // unchanged.
            if (results.count > 0) {
                filterActive = true;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    private static class ViewHolder {
        TextView nameView;
        TextView unreadView;
        TextView messageView;
        TextView timeView;
        ImageView avatarView;
        View stateView;
        RelativeLayout itemLayout;
    }
}
