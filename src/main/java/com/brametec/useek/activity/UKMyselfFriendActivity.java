/*
 * Lists the signed-in user's friends sorted by the first letter of each name's spelling, under a
 * header of three rows that open the friend cash screen or the friend list screen. onCreate builds
 * the header and starts a loading dialog. Every onResume posts a friend-list request when ApiUrls
 * holds a user, or stops the dialog otherwise. showFriendList turns a FriendList into sorted
 * UserInfo items and installs the adapter, side bar and item clicks; filterFriends narrows that
 * same list for the adapter.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.adapter.FriendListAdapter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.FriendList;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.util.CharacterParser;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.SortLetterComparator;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.UKSideBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UKMyselfFriendActivity extends UKBaseActivity implements View.OnClickListener {

	private static final String TAG = "==UKMyselfFriendActivity";
	Context context = this;
	ListView listView;
	FriendListAdapter adapter;
	private UKSideBar sideBar;
	private TextView dialogText;
	private CharacterParser characterParser;
	private List<UserInfo> friendList;
	private SortLetterComparator pinyinComparator;
	int selectedPosition = -1;
	private View rmbLayout, phoneLayout, weiboLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_friend);
		initView();
		// With a user stored, refreshFriends sends the request and does not stop this dialog
		// itself.
		startLoadingDialog();
	}
	
	public void initTitleBar(){
		TitleBar mTitleBar = new TitleBar(this);
		mTitleBar.titleText.setText(getString(R.string.myself_friend_txt));
		mTitleBar.rightButton.setVisibility(View.VISIBLE);
		mTitleBar.rightButton.setBackgroundResource(R.drawable.btn_search_selector);
		mTitleBar.rightButton.setOnClickListener(new FriendSearchClickListener(UKMyselfFriendActivity.this));
	}
	
	private void initView() {
		initTitleBar();
		listView = (ListView) findViewById(R.id.country_lvcountry);
		sideBar = (UKSideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		// Added before any adapter is set, which older ListView versions require; the header takes
		// position 0, so friend items start at position 1 in click callbacks.
		listView.addHeaderView(createHeaderView());
	}

	/**
	 * Runs on every resume, so coming back to the screen reloads the list.
	 */
	private void refreshFriends() {
		if (ApiUrls.mUserInfo != null) {
			requestFriendList();
		}else {
			stopLoadingDialog();
		}
	}

	private void requestFriendList() {
		String url = ApiUrls.getUKMyselfFriendUrl();
		LogUtils.info(TAG, "updateFriendView.url==" + url);
		RequestParams requestParams = ApiUrls.getSorturlParams(ApiUrls.geturlParamsList(context));
		LogUtils.info(TAG, "updateFriendView.requestParams==" + requestParams);
		JsonHttpClient.postJsonInfo(context, url, requestParams, new FriendViewCallback(UKMyselfFriendActivity.this));
	}
	
	/**
	 * Recreates the parser, comparator, side bar listener, items and adapter on each call;
	 * filterFriends uses characterParser, pinyinComparator and adapter from here, so it cannot run
	 * before this.
	 */
	protected void showFriendList(FriendList friendList){
		LogUtils.info(TAG, "设置listview列表");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new SortLetterComparator();
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
		this.friendList = buildFriendItems(friendList.infoList);
		Collections.sort(this.friendList, pinyinComparator);
		adapter = new FriendListAdapter(this, this.friendList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new FriendItemClickListener(this));
	}
	
	private View createHeaderView() {
		View headerView = getLayoutInflater().inflate(R.layout.uk_activity_friend_head, null);
		rmbLayout  = headerView.findViewById(R.id.friend_rmb_ly);
		phoneLayout  = headerView.findViewById(R.id.friend_phone_ly);
		weiboLayout  = headerView.findViewById(R.id.friend_weibo_ly);
		rmbLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		return headerView;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshFriends();
	}

	// Builds sortable entries keyed by the first pinyin letter of each name.
	private List<UserInfo> buildFriendItems(List<FriendList.FriendInfo> list) {
		List<UserInfo> items = new ArrayList<UserInfo>();
		for (int i = 0; i < list.size(); i++) {
			UserInfo userInfo = new UserInfo();
			userInfo.setUsername(list.get(i).friend.getUsername());
			String pinyin = characterParser.getSpelling(list.get(i).friend.getUsername());
			// Takes the first character of the spelling, so an empty spelling makes substring
			// throw; a spelling of "zhang" gives "Z".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			userInfo.setAvatar(list.get(i).friend.getAvatar());
			userInfo.setUid(list.get(i).friend.getUid());
			// A first character outside A-Z, such as a digit, files the friend under "#".
			if (sortString.matches("[A-Z]")) {
				userInfo.setSortLetters(sortString.toUpperCase());
			} else {
				userInfo.setSortLetters("#");
			}
			items.add(userInfo);
		}
		return items;
	}

	/**
	 * An empty filter reuses friendList itself, so the sort below reorders the main list in place.
	 * Otherwise a name matches if it contains the filter or its spelling starts with it,
	 * case-sensitively, so "zh" matches the spelling "zhang" but "Zh" does not.
	 */
	private void filterFriends(String filterStr) {
		List<UserInfo> filterFriendList = new ArrayList<UserInfo>();
		if (TextUtils.isEmpty(filterStr)) {
			filterFriendList = this.friendList;
		} else {
			filterFriendList.clear();
			for (UserInfo sortModel : this.friendList) {
				String name = sortModel.getUsername();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSpelling(name).startsWith(filterStr.toString())) {
					filterFriendList.add(sortModel);
				}
			}
		}
		
		Collections.sort(filterFriendList, pinyinComparator);
		adapter.setFriends(filterFriendList);
	}

	@Override
	public void onClick(View v) {
		// The phone and weibo rows open the same activity and differ only in the list_type extra,
		// 0 or 1.
		switch (v.getId()) {
		case R.id.friend_rmb_ly:
			Intent rmbIntent = new Intent(context, UKMyselfFriendCashActivity.class);
			startActivity(rmbIntent);
			break;
		case R.id.friend_phone_ly:
			Intent phoneIntent = new Intent(context, UKMyselfFriendListActivity.class);
			phoneIntent.putExtra("list_type", 0);
			startActivity(phoneIntent);
			break;
		case R.id.friend_weibo_ly:
			Intent weiboIntent = new Intent(context, UKMyselfFriendListActivity.class);
			weiboIntent.putExtra("list_type", 1);
			startActivity(weiboIntent);
			break;
		}
	}

}
