/*
 * Filters group members by search text from a copy of the member list held by
 * UKGroupMemberActivity. setupList copies that list into allMembers, binds the adapter to the
 * initially empty results, and wires close, item click and a text watcher, each given this
 * activity. updateEmptyState swaps the result list and the empty layout based on the size of
 * results.
 */
package com.brametec.useek.group.activity;

import com.brametec.useek.util.AppUtils;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class UKGroupSearchMemberActivity extends UKBaseActivity{

	EditText searchInput;

	private TextView closeButton;

	RelativeLayout emptyLayout;

	private ListView listView;
	
	MemberSearchAdapter adapter;

	List<UKTaskUserInfo> results = new ArrayList<UKTaskUserInfo>();
	
	/**
	 * Search source, filled once in setupList; when the member list on UKGroupMemberActivity is
	 * null, it stays empty.
	 */
	List<UKTaskUserInfo> allMembers = new ArrayList<UKTaskUserInfo>();
	
	View.OnClickListener closeListener = new SearchCloseClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_group_search_member);
		bindViews();
		setupList();
	}
	
	private void setupList() {
		ArrayList<UKTaskUserInfo> data = UKGroupMemberActivity.members;
		if (data != null) {
			allMembers.addAll(data);
		}
		// The adapter holds results by reference, so the rows show whatever ends up in results.
		adapter = new MemberSearchAdapter(results ,this);
		listView.setAdapter(adapter);
		closeButton.setOnClickListener(closeListener);
		listView.setOnItemClickListener(new MemberItemClickListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * GONE, unlike the report screen, so the empty layout takes the list's place completely.
	 */
	final void updateEmptyState() {
		if (results.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		searchInput = (EditText) findViewById(R.id.group_seach_input);
		closeButton = (TextView) findViewById(R.id.group_searchClose_tv);
		emptyLayout = (RelativeLayout) findViewById(R.id.friend_search_not_ly);
		listView = (ListView) findViewById(R.id.group_search_list);
	}
	
	/**
	 * One row per member: name, avatar, a "new" icon, and one role icon shown when any character
	 * of the trimmed role is '3'.
	 */
	class MemberSearchAdapter extends BaseAdapter {

		private List<UKTaskUserInfo> members;

		private Context context;

		private LayoutInflater inflater;

		public MemberSearchAdapter(List<UKTaskUserInfo> members, Context context) {
			super();
			this.members = members;
			this.context = context;
			// ImageLoaderHelper.init runs each time an adapter is built, before any avatar is loaded.
			ImageLoaderHelper.init(this.context);
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return this.members.size();
		}

		@Override
		public Object getItem(int position) {
			return this.members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_group_member_item, null);
			}
			TextView userNameTv = (TextView) AppUtils.findCachedView(convertView, R.id.member_name_tv);
			ImageView photoImg = (ImageView) AppUtils.findCachedView(convertView, R.id.member_photo_img);
			ImageView newImg = (ImageView) AppUtils.findCachedView(convertView, R.id.member_newico_img);
			ImageView roleImg = (ImageView) AppUtils.findCachedView(convertView, R.id.member_roleico_img);
			UKTaskUserInfo member = members.get(position);
			if (member != null) {
				userNameTv.setText(member.getUsername());
				ImageLoaderHelper.display(member.getAvatar(), photoImg);
				// Both branches set the icon, because a recycled row may still show the previous
				// member's state.
				if (member.getIs_new()) {
					newImg.setVisibility(View.VISIBLE);
				}else {
					newImg.setVisibility(View.GONE);
				}
				// The role icon is hidden first, so only a '3' in this member's role shows it
				// again.
				roleImg.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(member.getRole())) {
					String[] strings = new String [member.getRole().length()];
					String s = member.getRole().trim();
					for (int i=0; i<s.length(); i++) {
						strings[i] = String.valueOf(s.charAt(i));
						if (strings[i].equals("3")) {
							roleImg.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			return convertView;
		}
	}
}
