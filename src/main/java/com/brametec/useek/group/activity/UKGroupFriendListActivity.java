/*
 * Lists the user's friends so they can be invited to the group passed in the "groupinfo" extra. On
 * each resume with a logged-in user, it posts the group id to the invite URL and turns the "data"
 * array into users. It then rebuilds them with a sort letter from each name's spelling, sorts them
 * and shows them in an adapter that draws letter headers and lets the side bar jump to a letter.
 * Tapping a row's invite area builds sender and group JSON maps, passes them to seedMsg and shows
 * a toast. filterFriends narrows the shown list, and sendInvite posts a user id to the
 * invite-ticket URL.
 */
package com.brametec.useek.group.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.SortLetterComparator;
import com.brametec.useek.util.CharacterParser;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.RoundImageView;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.UKSideBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UKGroupFriendListActivity extends UKBaseActivity implements OnClickListener {

	private static final String TAG = "==UKMyselfFriendActivity";
	Context context = this;
	ListView friendListView;
	private UKSideBar sideBar;
	private TextView dialogText;
	private SortLetterComparator pinyinComparator;
	FriendListAdapter adapter;

	int selectedPosition = -1;

	/**
	 * Sorted list made by buildSortedFriendList; filterFriends filters from it.
	 */
	private List<UKTaskUserInfo> friends;
	private CharacterParser pinyinHelper;
	/**
	 * Must be non-null: updateFriendView and sendInviteMessage read its fields directly.
	 */
	UKGroupInfo groupInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_friend);
		groupInfo = (UKGroupInfo) getIntent().getSerializableExtra("groupinfo");
		initViews();
		showLoading();
	}

	/**
	 * Sets the title bar text and hides its right view.
	 */
	public void showInviteDialog() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText("邀请友赏好友");
		titleBar.rightView.setVisibility(View.GONE);
	}

	private void initViews() {
		showInviteDialog();
		friendListView = (ListView) findViewById(R.id.country_lvcountry);
		sideBar = (UKSideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);

	}

	/**
	 * Without a logged-in user nothing is loaded; the login redirect is tried instead, on every
	 * resume.
	 */
	private void loadFriendsIfLoggedIn() {
		if (ApiUrls.mUserInfo != null) {
			updateFriendView();
		} else {
			BannerNavigator.redirectToLoginIfNeeded(this);
		}

	}

	private void updateFriendView() {
		String url = ApiUrls.getGroupInviteUrl();
		LogUtils.debug(TAG, "updateFriendView.url=="+url);
		RequestParams urlParamsList = ApiUrls.geturlParamsList(context);
		urlParamsList.put("id", groupInfo.id);
		RequestParams requestParams = ApiUrls.getSorturlParams(urlParamsList);
		LogUtils.debug(TAG, "updateFriendView.requestParams=="+requestParams);
		JsonHttpClient.postJsonInfo(context, url, requestParams, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {

				String json = new String(response);
				LogUtils.debug(TAG, "updateFriendView.json==" + json);
				if (JsonHttpClient.checkResponse(context, json)) {
					try {
						JSONObject res = new JSONObject(json);
						JSONArray data = res.getJSONArray("data");
						List<UKTaskUserInfo> taskUserInfos = new ArrayList<UKTaskUserInfo>();
						for(int i = 0 ; i < data.length() ; i++){
							// Entries the helper returns as null are skipped, so the list can be
							// shorter than the array.
							final UKTaskUserInfo item = ApiUrls.getFriendFromJsonItem(data, i);
							if (item != null) {
								taskUserInfos.add(item);
							}
						}

						// An empty "data" array still reaches here and shows an empty list.
						showFriendList(taskUserInfos);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				JsonHttpClient.checkFailureResponse(context);
			}
		});

	}

	protected void showFriendList(List<UKTaskUserInfo> ukTaskUserInfos) {
		LogUtils.debug(TAG, "设置listview列表");
		// Both helpers are created here, so buildSortedFriendList and filterFriends depend on
		// showFriendList having run first.
		pinyinHelper = CharacterParser.getInstance();
		pinyinComparator = new SortLetterComparator();
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new UKSideBar.OnTouchingLetterChangedListener() {

			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForLetter(s.charAt(0));
				// -1 means no friend has that letter, and the list keeps its position.
				if (position != -1) {
					friendListView.setSelection(position);
				}
			}
		});

		friends = buildSortedFriendList(ukTaskUserInfos);
		// Row headers in getView appear only at the first index of each letter, so rows with the
		// same letter need to be next to each other after this sort.
		Collections.sort(friends, pinyinComparator);
		adapter = new FriendListAdapter(this, friends);
		friendListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		friendListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen reloads and rebuilds the whole list.
		loadFriendsIfLoggedIn();
	}

	/**
	 * 为ListView填充数据
	 */
	private List<UKTaskUserInfo> buildSortedFriendList(List<UKTaskUserInfo> friendList) {
		// Copies only username, avatar and uid into new objects and adds a sort letter. Example: a
		// spelling starting with "zh" gives "Z", while one starting with "3" gives "#".
		List<UKTaskUserInfo> mSortList = new ArrayList<UKTaskUserInfo>();

		for (int i = 0; i < friendList.size(); i++) {
			UKTaskUserInfo UKTaskUserInfo = new UKTaskUserInfo();
			UKTaskUserInfo.setUsername(friendList.get(i).getUsername());
			// 汉字转换成拼音
			String pinyin = pinyinHelper.getSpelling(friendList.get(i).getUsername());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			UKTaskUserInfo.setAvatar(friendList.get(i).getAvatar());
			UKTaskUserInfo.setUid(friendList.get(i).getUid());
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				UKTaskUserInfo.setSortLetters(sortString.toUpperCase());
			} else {
				UKTaskUserInfo.setSortLetters("#");
			}
			mSortList.add(UKTaskUserInfo);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterFriends(String filterStr) {
		// An empty filter reuses friends itself, which is then sorted in place. Otherwise a friend
		// matches when the name contains the text or its spelling starts with it,
		// case-sensitively: "li" matches a spelling beginning "li" but not "Li".
		List<UKTaskUserInfo> filterDateList = new ArrayList<UKTaskUserInfo>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = friends;
		} else {
			filterDateList.clear();
			for (UKTaskUserInfo sortModel : friends) {
				String name = sortModel.getUsername();
				if (name.indexOf(filterStr.toString()) != -1 || pinyinHelper.getSpelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Swaps the adapter's list and redraws; friends itself is left unchanged.
		adapter.setFriends(filterDateList);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
	}

	public class FriendListAdapter extends BaseAdapter {
		private Context adapterContext;
		private List<UKTaskUserInfo> friendItems = null;

		public FriendListAdapter(Context mContext, List<UKTaskUserInfo> friendItems) {
			this.adapterContext = mContext;
			this.friendItems = friendItems;
			// Runs each time an adapter is built, which happens on every list load.
			ImageLoaderHelper.init(mContext);
		}

		public void setFriends(List<UKTaskUserInfo> friendItems) {
			this.friendItems = friendItems;
			notifyDataSetChanged();
		}

		public int getCount() {
			return this.friendItems.size();
		}

		public Object getItem(int position) {
			return friendItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup arg2) {
			if (view == null) {
				view = LayoutInflater.from(adapterContext).inflate(R.layout.uk_item_friend_listview, null);
			}

			View ly_invite = AppUtils.findCachedView(view, R.id.friend_item_invite_ly);
			TextView friend_item_name = (TextView) AppUtils.findCachedView(view, R.id.friend_item_name);
			RoundImageView friend_item_img = (RoundImageView) AppUtils.findCachedView(view, R.id.friend_item_img);
			TextView catalog = (TextView) AppUtils.findCachedView(view, R.id.catalog);
			ImageView more_imgImageView = (ImageView) AppUtils.findCachedView(view, R.id.friend_item_more_img);

			// Set on every bind because row views are recycled.
			ly_invite.setVisibility(View.VISIBLE);
			more_imgImageView.setVisibility(View.GONE);

			// Example: with sort letters A, A, B, rows 0 and 2 show the headers "A" and "B", and
			// row 1 hides its header.
			int section = getSortLetterChar(position);
			UKTaskUserInfo UKTaskUserInfo = friendItems.get(position);
			if (UKTaskUserInfo != null) {
				if (position == getPositionForLetter(section)) {
					catalog.setVisibility(View.VISIBLE);
					catalog.setText(UKTaskUserInfo.getSortLetters());
				} else {
					catalog.setVisibility(View.GONE);
				}
				friend_item_name.setText(UKTaskUserInfo.getUsername());
				if (UKTaskUserInfo.getAvatar() != null) {
					LogUtils.debug("=--getAvatar--", "getAvatar==" + UKTaskUserInfo.getAvatar());
					ImageLoaderHelper.displayWithPlaceholder(adapterContext, R.drawable.uk_default_face, UKTaskUserInfo.getAvatar(),
                        friend_item_img);
				} else {
					friend_item_img.setImageResource(R.drawable.uk_default_face);
				}

				// The tag is reset on each bind, so a recycled row's listener sends the invite to
				// the row's current user.
				ly_invite.setTag(UKTaskUserInfo);
				ly_invite.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						UKTaskUserInfo UKTaskUserInfo = (UKTaskUserInfo) v.getTag();
						sendInviteMessage(UKTaskUserInfo);
					}
				});
			}

			return view;
		}

		/**
		 * 向好友发送入群邀请消息
		 */
		public void sendInviteMessage(UKTaskUserInfo toUser) {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("username", ApiUrls.mUserInfo.username);
			userMap.put("avatar", ApiUrls.mUserInfo.avatar);
			Gson gson = new Gson();
			String userMapJson = gson.toJson(userMap);

			Map<String, String> groupMap = new HashMap<String, String>();
			groupMap.put("content",  getString(R.string.invite_friend_group, groupInfo.name));
			groupMap.put("img", groupInfo.avatar);
			groupMap.put("group_id", groupInfo.id);
			groupMap.put("biz", String.valueOf(15));
			groupMap.put("msgtype", "7");
			String groupMapJson = gson.toJson(groupMap);
			
			seedMsg("邀请你加入", toUser.getUid(), userMapJson, groupMapJson);
			ToastUtils.showShortText(UKGroupFriendListActivity.this, "邀请已发送");

		}

		/**
		 * Returns the char as an int so it compares directly with getPositionForLetter's argument.
		 */
		public int getSortLetterChar(int position) {
			return friendItems.get(position).getSortLetters().charAt(0);
		}

		/**
		 * Linear scan from the top that returns the first index whose uppercased sort letter
		 * equals section, or -1 when no row has it.
		 */
		public int getPositionForLetter(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = friendItems.get(i).getSortLetters();
				// 汉字与字母的匹配
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

	}

	/**
	 * Posts the group id and user_id to the invite-ticket URL; the toast shows only when
	 * checkResponse accepts the reply.
	 */
	final void sendInvite(String id, String uid) {
		RequestParams urlParamsList = ApiUrls.geturlParamsList(this);
		urlParamsList.put("id", id);
		urlParamsList.put("user_id", uid);
		RequestParams requestParams = ApiUrls.getSorturlParams(urlParamsList);

		JsonHttpClient.postJsonInfo(context, ApiUrls.getInviteTicket(), requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				String json = new String(arg2);
				if (JsonHttpClient.checkResponse(context, json)) {
					Toast.makeText(context, "已发送邀请", Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				JsonHttpClient.checkFailureResponse(context);
			}

		});

	}
}
