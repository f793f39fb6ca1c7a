/*
 * Lists the members of the group whose id arrives in the "id" extra, fetching them from the server
 * in pages of 50 from startOffset. Pull-up loads more, and pull-down refresh is turned off.
 * Clicks, long clicks, search taps, refreshes and server replies are all handled by listener and
 * callback classes that receive this activity. Each row shows the member's name, avatar, a
 * new-member badge and a role icon when the role string contains "3". removeMember asks the server
 * to take a user out of the group and passes the row position to its callback.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员管理
 * 
 */
public class UKGroupMemberActivity extends UKBaseActivity {

	private ListView listView;
	private TextView searchInput;
	PullToRefreshScrollView scrollView;

	/**
	 * Static list shared with the adapter; each instance gives it a fresh list in onCreate and
	 * points it back at that list in onResume, so groups do not share members.
	 */
	public static ArrayList<UKTaskUserInfo> members = new ArrayList<UKTaskUserInfo>();
	/**
	 * This instance's own list, kept so onResume can point the static list back at it after
	 * another instance replaced it.
	 */
	private ArrayList<UKTaskUserInfo> ownMembers;
	MemberAdapter adapter;
	/**
	 * Sent as the "start" parameter of each page request, beginning at "0".
	 */
	String startOffset = "0";

	private String groupId = null;
	View.OnClickListener searchClickListener = new SearchClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_group_member);

		// A fresh list is made before initViews because the adapter wraps whatever list the static
		// field holds at that moment.
		members = new ArrayList<UKTaskUserInfo>();
		ownMembers = members;
		initViews();

	}

	/**
	 * initialize views
	 */
	private void initViews() {

		groupId = getIntent().getStringExtra("id");

		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText
				.setText(getString(R.string.uk_group_member_title));

		listView = (ListView) findViewById(R.id.listView1);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.verticalScrollView1);
		// Only pull-up loading is enabled; pull-down refresh is switched off.
		scrollView.setPullLoadEnabled(true);
		scrollView.setPullRefreshEnabled(false);

		searchInput = (TextView) findViewById(R.id.seach_input);
		searchInput.setOnClickListener(searchClickListener);

		adapter = new MemberAdapter(members, this);
		listView.setAdapter(adapter);
		scrollView.setOnRefreshListener(new MemberRefreshListener(this));
		// The loading indicator is shown before the first page request is sent.
		showLoading();
		loadMembers();
		listView.setOnItemClickListener(new MemberItemClickListener(this));

		listView.setOnItemLongClickListener(new MemberItemLongClickListener(this));

	}

	/**
	 * remove tribe operation
	 */
	void removeMember(final String userId, final int position) {
		// Posts the group id and user id to the remove URL; the position goes to
		// RemoveMemberCallback along with this activity.
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("id", groupId);
		params.put("user_id", userId);
		RequestParams rparams = ApiUrls.getSorturlParams(params);

		JsonHttpClient.postJsonInfo(this, ApiUrls.getGroupOutUrl(),
				rparams, new RemoveMemberCallback(this, position));
	}

	/**
	 * get tribe member List
	 */
	final void loadMembers() {
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("id", groupId);
		params.put("start", startOffset);
		// Page size of 50 members per request.
		params.put("limit", 50 + "");
		RequestParams fparams = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(this, ApiUrls.getGroupMemberUrl(),
				fparams, new LoadMembersCallback(this));

	}

	/**
	 * Ends both pull directions, tells the view whether more pages exist and stamps the refresh
	 * time. It is static, so it acts only on the view it is given.
	 */
	public static void finishRefresh(PullToRefreshScrollView scrollView,
			boolean hasMore) {
		scrollView.onPullDownRefreshComplete();
		scrollView.onPullUpRefreshComplete();
		scrollView.setHasMoreData(hasMore);
		updateRefreshTime(scrollView);
	}

	private static void updateRefreshTime(PullToRefreshScrollView scrollView) {
		String nowStr = DateTimeUtils.getCurrentShortDateTime();
		scrollView.setLastUpdatedLabel(nowStr);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores this instance's list in case another instance's onCreate replaced the static
		// one.
		members = ownMembers;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the owned list also empties the static list while it still points here.
		ownMembers.clear();
	}

	/**
	 * Holds the list by reference, so items added to or removed from it show after
	 * notifyDataSetChanged.
	 */
	class MemberAdapter extends BaseAdapter {
		private Context context;
		private List<UKTaskUserInfo> users;
		private LayoutInflater inflater;

		public MemberAdapter(List<UKTaskUserInfo> users, Context context) {
			super();
			this.users = users;
			this.context = context;
			ImageLoaderHelper.init(context);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int arg0) {
			return users.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The item id is simply the row position.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled rows are reused, and a new row is inflated only when none is offered.
			if (view == null) {
				view = inflater.inflate(R.layout.uk_group_member_item, null);
			}

			TextView nameView = (TextView) AppUtils.findCachedView(view,
					R.id.member_name_tv);
			ImageView photoView = (ImageView) AppUtils.findCachedView(view,
					R.id.member_photo_img);
			ImageView newView = (ImageView) AppUtils.findCachedView(view,
					R.id.member_newico_img);
			ImageView roleView = (ImageView) AppUtils.findCachedView(view,
					R.id.member_roleico_img);

			UKTaskUserInfo user = users.get(position);

			if (user != null) {
				nameView.setText(user.getUsername());

				ImageLoaderHelper.display(user.getAvatar(), photoView);

				// Both visibility states are set explicitly because a recycled row may still show
				// the previous member's badge.
				if (user.getIs_new()) {
					newView.setVisibility(View.VISIBLE);
				} else {
					newView.setVisibility(View.GONE);
				}

				// Hidden first, then shown if any character of the trimmed role is "3". For
				// example, role "13" shows the icon and role "12" hides it.
				roleView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(user.getRole())) {
					String[] roles = new String[user.getRole().length()];
					String roleStr = user.getRole().trim();
					for (int i = 0; i < roleStr.length(); i++) {

						roles[i] = String.valueOf(roleStr.charAt(i));

						if (roles[i].equals("3")) {
							roleView.setVisibility(View.VISIBLE);

						}
					}
				}
			}

			return view;
		}

	}

}
