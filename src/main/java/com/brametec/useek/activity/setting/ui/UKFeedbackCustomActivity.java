/*
 * Chat-style feedback screen built on the Umeng feedback SDK. It loads the default Conversation,
 * shows its replies in a ListView through ReplyAdapter, and syncs with the server on open and on
 * swipe-to-refresh. Replies of type dev_reply use one row layout and all others use the user
 * layout. The adapter reports the same split as view types, so recycled rows keep the right
 * layout. SendButtonListener, RefreshListener, SyncCallback and ReplyHandler each receive this
 * activity to handle sending, refreshing and sync results.
 */
package com.brametec.useek.activity.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.widget.TitleBar;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UKFeedbackCustomActivity extends UKBaseActivity {
	

	/**
	 * ListView requires getItemViewType to return values from 0 to getViewTypeCount() - 1; the two
	 * constants below are exactly 0 and 1.
	 */
	private final int VIEW_TYPE_COUNT = 2;
	private final int VIEW_TYPE_USER = 0;
	private final int VIEW_TYPE_DEV = 1;
	private final String className = UKFeedbackCustomActivity.class.getName();
	
	Conversation conversation;
	private FeedbackAgent feedbackAgent;
	private Context context;
	private Button sendButton;
	EditText contentEdit;
	Handler handler = new ReplyHandler(this);
	ListView replyList;
	ReplyAdapter adapter;
	SwipeRefreshLayout refreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		context = this;
		initViews();
		feedbackAgent = new FeedbackAgent(this);
		conversation = new FeedbackAgent(this).getDefaultConversation();
		// The adapter must exist before sync runs, because sync calls notifyDataSetChanged on it.
		adapter = new ReplyAdapter();
		replyList.setAdapter(adapter);
		sync();
		initTitle();
		// Scrolls to the newest reply; with an empty list the index passed is -1.
		if (conversation.getReplyList() != null) {
			replyList.setSelection(conversation.getReplyList().size() - 1);
		}

	}
	
	private void initTitle(){
		TitleBar titleBar = new TitleBar(this, R.id.titlebar);
		titleBar.titleView.setText("意见反馈");
	}

	private void initViews() {
		replyList = (ListView) findViewById(R.id.fb_reply_list);
		sendButton = (Button) findViewById(R.id.fb_send_btn);
		contentEdit = (EditText) findViewById(R.id.fb_send_content);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
		sendButton.setOnClickListener(new SendButtonListener(this));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
	}
	
	class ReplyAdapter extends BaseAdapter {
		
		class ReplyViewHolder {
			TextView contentText;
			ProgressBar progressBar;
			ImageView failedIcon;
			TextView dateText;
		}

		@Override
		public int getCount() {
			return conversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}
		
		@Override
		public int getItemViewType(int position) {
			Reply reply = conversation.getReplyList().get(position);
			// The type string alone picks the row kind, and getView below uses the same test, so
			// the layout and the reported view type always agree.
			if ("dev_reply".equals(reply.type)) {
				return VIEW_TYPE_DEV;
			} else {
				return VIEW_TYPE_USER;
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Reply reply = conversation.getReplyList().get(position);
			// Rows are inflated only when there is nothing to recycle. The holder is stored in the
			// tag so reused rows skip the findViewById lookups.
			if (convertView == null) {
				if ("dev_reply".equals(reply.type)) {
					convertView =  LayoutInflater.from(context).inflate(R.layout.custom_fb_dev_reply, null);
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.custom_fb_user_reply, null);
				}
				ReplyViewHolder holder = new ReplyViewHolder();
				holder.contentText = (TextView) convertView.findViewById(R.id.fb_reply_content);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
				holder.failedIcon = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
				holder.dateText = (TextView) convertView.findViewById(R.id.fb_reply_date);
				convertView.setTag(holder);
			}
			ReplyViewHolder holder = (ReplyViewHolder) convertView.getTag();
			holder.contentText.setText(reply.content);
			if (!("dev_reply".equals(reply.type))) {
				if ("not_sent".equals(reply.status)) {
					holder.failedIcon.setVisibility(View.GONE);
				} else {
					holder.failedIcon.setVisibility(View.GONE);
				}
				if ("sending".equals(reply.status)) {
					holder.progressBar.setVisibility(View.GONE);
				} else {
					holder.progressBar.setVisibility(View.GONE);
				}
			}
			// The date label is hidden by default. It is shown only when the next reply was
			// created more than 100000 ms (100 seconds) after this one, and it then displays the
			// next reply's time. For example, replies at 0 and 150000 put the second reply's time
			// under the first row. The last row never shows a date.
			holder.dateText.setVisibility(View.GONE);
			if (position + 1 < conversation.getReplyList().size()) {
				Reply nextReply = conversation.getReplyList().get(position + 1);
				if (nextReply.created_at - reply.created_at > 100000) {
					Date date = new Date(nextReply.created_at);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					holder.dateText.setText(format.format(date));
					holder.dateText.setVisibility(View.VISIBLE);
				} else {
					holder.dateText.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Starts the SDK sync with its callback, then refreshes the list right away from the current
	 * local replies; the results of the sync reach SyncCallback.
	 */
	final void sync() {
		conversation.sync(new SyncCallback(this)); 
		adapter.notifyDataSetChanged();
	}
}
