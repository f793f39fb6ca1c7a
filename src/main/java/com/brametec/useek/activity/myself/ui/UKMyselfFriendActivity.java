/*
 * Shows the signed-in user's friends in a list sorted by initial letter, with a side bar that
 * jumps to the first friend under a touched letter. The list is fetched on every onResume, and
 * only while ApiUrls.mUserInfo is set. A friend picked in UKFriendSeachActivity is always returned
 * to the caller through finishWithResult. With "isFromComment" true, tapping a row returns that
 * friend and back returns null. Otherwise the list gets a header with three invitation entries
 * that open other screens.
 */
package com.brametec.useek.activity.myself.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.UKMyselfFriendCashActivity;
import com.brametec.useek.activity.UKMyselfFriendListActivity;
import com.brametec.useek.adapter.FriendListAdapter;
import com.brametec.useek.bean.UKFriendInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.http.BaseResponseHandler;
import com.brametec.useek.http.ResponseErrorMessage;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.CharacterParser;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.SortLetterComparator;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.UKSideBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邀请好友首页Activity
 * 
 */
public class UKMyselfFriendActivity extends UKBaseActivity implements View.OnClickListener {
	/**
	 * Request code for the search screen; onActivityResult acts only on this code with RESULT_OK.
	 */
	private static final int REQUEST_CODE = 100;

	static final String TAG = UKMyselfFriendActivity.class.getSimpleName();

	/* 联系人列表 */
	ListView friendListView;
	private View rmbLayout,phoneLayout,weiboLayout;
	private UKSideBar sideBar;// 快速定位栏
	private TextView dialogText;// 弹跳显示布局

	FriendListAdapter friendAdapter;
	private List<UKTaskUserInfo> friends;// 数据源

	private CharacterParser pinyin;// 获取汉字首字母
	private SortLetterComparator comparator;// 自定义排序

	/* 本地变量 */
	Context context = this;
	int selectedPosition = -1;
	boolean fromComment = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_friend);
		
		// Read before initViews, which uses the flag to decide whether to add the invitation
		// header.
		fromComment = getIntent().getBooleanExtra("isFromComment", false);
		initViews();
		
		// The spinner started here is hidden either by refreshData or by the request's onFinish,
		// both reached from onResume.
		showLoading();
	}
	
	public void initTitleBar() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.myself_friend_txt));
		if (fromComment) {
			titleBar.rightButton.setVisibility(View.GONE);
		} else {
			titleBar.rightButton.setVisibility(View.VISIBLE);
		}
		
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setBackgroundResource(R.drawable.btn_search_selector);								
		titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,UKFriendSeachActivity.class);
						intent.putExtra("isFromComment", fromComment);
						startActivityForResult(intent,REQUEST_CODE);
						
					}
				});
		titleBar.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//隐藏键盘
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard using the list's window token.
				mgr.hideSoftInputFromWindow(friendListView.getWindowToken(), 0);
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				LogUtils.info("@@@", " onActivityResult ");
				
				// The picked friend is passed on through finishWithResult, which builds its own
				// result intent with RESULT_OK and closes this screen.
				UKTaskUserInfo friend = (UKTaskUserInfo) data.getSerializableExtra("friend");
				Intent intent = new Intent();
				intent.putExtra("friend", friend);
				setResult(RESULT_OK, data);
				finishWithResult(friend);
				
				break;

			default:
				break;
			}
		}
	}

	private void initViews() {
		initTitleBar();
		friendListView = (ListView) findViewById(R.id.country_lvcountry);
		sideBar = (UKSideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		
		//非评论入口时显示邀请入口列表头
		if (!fromComment) {
			// Because this is a header row, list positions are shifted by one; the side bar
			// handler adds getHeaderViewsCount when selecting.
			friendListView.addHeaderView(createHeaderView());
		}

	}

	/**
	 * Without a signed-in user no request is made, and the spinner is dismissed directly.
	 */
	private void refreshData() {
		if (null != ApiUrls.mUserInfo) {
			requestFriends();
		} else {
			hideLoading();
		}
	}

	/**
	 * 根据用户信息获取好友列表
	 */
	private void requestFriends() {

		String url = ApiUrls.getUKMyselfFriendUrl();
		LogUtils.debug(TAG, "updateFriendView.url==" + url);
		RequestParams params = ApiUrls.geturlParamsList(context);
		RequestParams requestParams = ApiUrls.getSorturlParams(params);
		LogUtils.debug(TAG, "updateFriendView.requestParams==" + requestParams);
		JsonHttpClient.postJsonInfo(context, url, requestParams,
				new BaseResponseHandler(this, UKFriendInfo.class, false) {
					@Override
					protected void onSuccess(Object object) {
						// A null response leaves the list as it was; failures are also ignored
						// apart from hiding the spinner in onFinish.
						if (object != null) {
							UKFriendInfo friendInfo = (UKFriendInfo) object;
								showFriends(friendInfo);
						}
					}

					@Override
					protected void onFailure(ResponseErrorMessage error) {

					}

					@Override
					public void onFinish() {
						hideLoading();
					}
				});
	}

	/**
	 * 加载listview各个元素
	 * 
	 * @param friendInfo 好友信息
	 */
	protected void showFriends(UKFriendInfo friendInfo) {
		// The parser and comparator are set here because convertToUsers and the sort below depend
		// on them.
		LogUtils.debug(TAG, "设置listview列表");

		// 调用拼音类
		pinyin = CharacterParser.getInstance();
		// 拼音排序比较器
		comparator = new SortLetterComparator();

		// 设置右侧触摸监听
		sideBar.setTextView(dialogText);// 设置弹出显示
		sideBar.setOnTouchingLetterChangedListener(new UKSideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 设置ListView的焦点
						// 该字母首次出现的位置
						int position = friendAdapter.getPositionForSection(s.charAt(0));
						// -1 means no friend starts with that letter, so the list does not move.
						if (position != -1) {
							// Adds the header count because adapter positions do not include the
							// invitation header.
							friendListView.setSelection(position + friendListView.getHeaderViewsCount());
						}
					}
				});

		//获取列表数据源
		friends=convertToUsers(friendInfo.infoList);
		// 根据a-z进行排序源数据
		Collections.sort(friends, comparator);
		// A new adapter is built on each successful fetch, replacing the previous one.
		friendAdapter = new FriendListAdapter(this, friends);
		friendListView.setAdapter(friendAdapter);
		friendAdapter.notifyDataSetChanged();

		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//回推选项页面
				if (fromComment) {
					// Rows only react in comment mode, and that mode has no header, so the
					// position indexes the adapter directly.
					UKTaskUserInfo selectFriend = (UKTaskUserInfo) friendAdapter.getItem(position);
					finishWithResult(selectFriend);
				}
			}
		});
	}
	
	private View createHeaderView() {
		View header = getLayoutInflater().inflate(R.layout.uk_activity_friend_head, null);
		
		rmbLayout = header.findViewById(R.id.friend_rmb_ly);
		phoneLayout = header.findViewById(R.id.friend_phone_ly);
		weiboLayout = header.findViewById(R.id.friend_weibo_ly);
		
		rmbLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);	
		
		return header;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		refreshData();
	}

	/**
	 * 好友列表转换成 UKTaskUserInfo 列表
	 * @param listFriends
	 * @return
	 */
	private List<UKTaskUserInfo> convertToUsers(
			List<UKFriendInfo.UKFriendItemInfo> listFriends) {
		List<UKTaskUserInfo> list = new ArrayList<UKTaskUserInfo>();

		for (int i = 0; i < listFriends.size(); i++) {
			UKTaskUserInfo user = new UKTaskUserInfo();
			
			// Only username, avatar and uid are copied; the sort letter comes from the first
			// character of CharacterParser's spelling of the name, uppercased.
			user.setUsername(listFriends.get(i).friend.getUsername());
			
			// 汉字转换成拼音
			String pinyin = this.pinyin.getSpelling(listFriends.get(i).friend.getUsername())
					.substring(0, 1).toUpperCase();
			
			user.setAvatar(listFriends.get(i).friend.getAvatar());
			user.setUid(listFriends.get(i).friend.getUid());

			// 正则表达式
			if (pinyin.matches("[A-Z]")) {
				// Reached when that character is A to Z; anything else, such as a digit, goes to
				// the "#" group below.
				user.setSortLetters(pinyin.toUpperCase());
				
			} else {
				user.setSortLetters("#");
			}
			list.add(user);
		}
		return list;

	}

	/**
	 * 根据拼音查询列表
	 * @param filterStr
	 */
	private void filterFriends(String filterStr) {
		List<UKTaskUserInfo> filterFriends = new ArrayList<UKTaskUserInfo>();
		// An empty filter keeps the full list. Otherwise a friend matches when its name contains
		// the text or its spelling starts with it, and both tests are case-sensitive.
		if (TextUtils.isEmpty(filterStr)) {
			filterFriends = friends;
		} else {
			filterFriends.clear();
			for (UKTaskUserInfo friend : friends) {
				String name = friend.getUsername();
				if (name.indexOf(filterStr.toString()) != -1
						|| pinyin.getSpelling(name)
								.startsWith(filterStr.toString())) {
					filterFriends.add(friend);
				}
			}
		}
		Collections.sort(filterFriends, comparator);// 根据a-z进行排序
		// Hands the filtered list to the adapter; the friends field itself is not changed.
		friendAdapter.setFriends(filterFriends);// 再次更新data中填充数据
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.friend_rmb_ly://现金抵用
			startActivity(new Intent(context, UKMyselfFriendCashActivity.class));
			break;
		case R.id.friend_phone_ly://手机联系人
		{
			Intent intent = new Intent(context, UKMyselfFriendListActivity.class);
			// The phone and Weibo entries open the same activity and differ only in the list_type
			// extra, 0 or 1.
			intent.putExtra("list_type", 0);
			startActivity(intent);
		}
			break;
		case R.id.friend_weibo_ly://新浪微博
		{
			Intent intent = new Intent(context, UKMyselfFriendListActivity.class);
			intent.putExtra("list_type", 1);
			startActivity(intent);
		}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In comment mode, back returns RESULT_OK with a null friend instead of the default back
		// handling.
		if (fromComment && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithResult(null);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 带返回值的关闭页面
	 * @param user
	 */
	private void finishWithResult(UKTaskUserInfo user) {
		Intent data = new Intent();
		data.putExtra("friend", user);
		setResult(RESULT_OK, data);
		finish();
		
		// Applied right after finish to replace the default exit animation.
		overridePendingTransition(R.anim.dialog_show_null, R.anim.dialog_dismiss);
	}

}
