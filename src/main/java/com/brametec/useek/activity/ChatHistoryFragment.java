/*
 * Shows the current user's chat conversations as a swipe-to-delete list, newest first.
 * onCreateView binds the views, and onActivityCreated fills the shared conversations list once and
 * wires the adapter and the click, swipe-menu and delete listeners. refresh rebuilds that same
 * list in place whenever the fragment is shown or resumed. loadConversations reads every
 * conversation from EMChatManager, keeps those with messages and sorts them by last-message time.
 * It then fires one user-info request per kept conversation, and each UserInfoCallback later
 * stores its result and redraws the adapter.
 */
package com.brametec.useek.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuCreator;
import com.brametec.useek.widget.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class ChatHistoryFragment extends Fragment {

	final String tag = ChatHistoryFragment.class.getSimpleName();
	ChatAllHistoryAdapter adapter;
	/**
	 * The adapter is given this list instance, so refresh must clear and refill it rather than
	 * replace it, or the adapter would keep showing the old list.
	 */
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private SwipeMenuListView listView;
	private TextView emptyView;
	/**
	 * Mirrors the last onHiddenChanged value; onResume skips refreshing while it is true.
	 */
	private boolean hidden;
	public RelativeLayout errorLayout;
	public TextView errorText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_history, container, false);
		this.listView = (SwipeMenuListView)view.findViewById(R.id.listView1);
		this.errorLayout = ((RelativeLayout)view.findViewById(R.id.rl_error_item));
		this.errorText = ((TextView)view.findViewById(R.id.tv_connect_errormsg));
		this.emptyView = ((TextView)view.findViewById(R.id.chat_not_data_tv));
		TextView leftTV = (TextView) view.findViewById(R.id.titlebar_left_tv);
    	TextView centerTV = (TextView) view.findViewById(R.id.titlebar_title_tv);
    	leftTV.setVisibility(View.GONE);
    	centerTV.setText("消息");
		return view;
	}

	/**
	 * Needs onCreateView to have run because listView is used here. The adapter is created only
	 * here, which is why refresh checks it for null.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.conversations.addAll(loadConversations());
		this.adapter = new ChatAllHistoryAdapter(getActivity(), 1, this.conversations);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new ChatHistoryItemClickListener(this));
		SwipeMenuCreator menuCreator = new DeleteMenuCreator(this);
		this.listView.setMenuCreator(menuCreator);
		this.listView.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
		
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden)
			refresh();
	}

	public void onResume() {
		super.onResume();
		if (!this.hidden) {
			// While MainActivity reports a conflict, the list is left as it is.
			if (((MainActivity) getActivity()).isConflict) {
				return;
			}
			refresh();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the conflict flag into the saved state only when it is set; nothing is written
		// otherwise.
		if (((MainActivity) getActivity()).isConflict)
			outState.putBoolean("isConflict", true);
	}

	/**
	 * Reloads from the chat manager and switches between the list and the empty text. Each call
	 * also repeats one user-info request per conversation shown.
	 */
	public void refresh() {
		this.conversations.clear();
		this.conversations.addAll(loadConversations());
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
		if (this.conversations.size() > 0) {
			this.emptyView.setVisibility(View.GONE);
			this.listView.setVisibility(View.VISIBLE);
		} else {
			this.emptyView.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.GONE);
		}
	}

	private List<EMConversation> loadConversations() {
		Hashtable<String, EMConversation> allConversations = EMChatManager.getInstance().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Holding the Hashtable's own lock blocks its synchronized methods, so the table cannot
		// change while the loop runs.
		synchronized (allConversations) {
			for (EMConversation conversation : allConversations.values()) {
				// Conversations without messages are dropped; the pair key is the last message's
				// time, used only for sorting.
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}

		// A failure while sorting is only logged, and the list keeps table order.
		try {
			sortByTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> result = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> pair : sortList) {
			result.add(pair.second);
			// One network request per conversation, issued in sorted order; responses may come
			// back in any order.
			this.syncUserInfo(pair.second.getUserName());
		}
		return result;
	}

	private void sortByTime(List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList, new ConversationTimeComparator(this));
	}
	
	private void syncUserInfo(String uerid){
		String uploadUrl = ApiUrls.getUKMyselfUrl();
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		params.put("user_id", uerid);
		RequestParams signParams = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(getActivity(), uploadUrl,signParams, new UserInfoCallback(this));
	}
	
}
