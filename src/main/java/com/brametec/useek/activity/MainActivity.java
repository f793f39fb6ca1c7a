package com.brametec.useek.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.brametec.useek.LocationService;
import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.AppConfig;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.DialogUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 程序主界面 main activity
 */
public class MainActivity extends UKBaseActivity implements View.OnClickListener,
		EMEventListener {
	private RelativeLayout mContentLayout;
	private ImageView mCenterImageview;
	private ImageView mRimageview;
	private LinearLayout mInmessagelayout;
	private ImageView mBottomCenterImageView;
	FrameLayout mChatHistoryIndicator;
	private TextView mCountNum;
	private TextView mCentertextview;
	private TextView mSecondTv;
	private LinearLayout mFirstLayout;
	private LinearLayout mMyselfMsgLayout;
	private TextView mThirdTv;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private Fragment mCurrentFragment;
	private Fragment mFirstFragment;
	private Fragment mThirdFragment;
	
	ChatHistoryFragment messageFragment;

	AlertDialog.Builder dialogBuilder;
	
	// HuanXin

	/**
	 * 账号在别处登录
	 */
	public boolean isConflict = false;

	/**
	 * 检查当前用户是否被删除
	 */
	private boolean accountRemoved = false;

	boolean isConflictShowing;

	private boolean isAccountRemovedShowing;

	private com.easemob.chatuidemo.db.UserDao contactDao;

	private com.easemob.chatuidemo.db.InviteMessgeDao inviteDao;

	private ConnectionListener connectionListener;

	private GroupListener groupListener;
	
	

	// MAIN
	final String tag = MainActivity.class.getSimpleName();
	/**
	 * Tab index: 0 home, 1 messages, 2 "me", as set in onClick.
	 */
	int currentTab = 0;
	
	private static final int MSG_OTA_UPDATE = 99;
	
	private static final int MSG_APP_UPDATE = 100;
	
	private static final int MSG_RESERVED_101 = 101;
	
	private static  final int MSG_RESERVED_102 = 102;
	Handler handler = new MainUpdateHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// 统计服务初始化
		UmsAgent.setBaseURL("http://stats.example/stats/index.php?");
		UmsAgent.onError(this);
		UmsAgent.setDefaultReportPolicy(this, 1);
		if (ApiUrls.mUserInfo != null) {
			UmsAgent.bindUserIdentifier(this, ApiUrls.mUserInfo.uid);
		}
		UmsAgent.update(this);
		
		// On restore after the account was removed or logged in elsewhere, this finishes and
		// returns before setContentView: no views are bound and no version check runs. The keys
		// must match those written in onSaveInstanceState.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("account_removed", false)) {
			

			UseekApplication.getInstance().logout((com.easemob.EMCallBack) null);
			finish();
			startActivity(new Intent(this, UKLoginActivity.class));
			
			return;
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(this, UKLoginActivity.class));
			return;
		}
		
		setContentView(R.layout.activity_main);
		
		bindViews();
		
		// If an update message is sent, initAfterCheck is not called from here, so loading the
		// user and config and building the fragments wait on the handler's update path.
		checkAppVersion();  // 版本检查，无需更新时在其中执行initAfterCheck
		
		initUmengConfig();  // 友盟设置

		getDeviceInfoJson(this);
	}
	

    private void initUmengConfig()
    {
        // 友盟 在线参数
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setDebugMode(false);
    }
	
	
	// 返回唯一设备号信息
	public static String getDeviceInfoJson(Context ctx) {
		String result;
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();

			json.put("mac", mac);
			// 优先使用device id，其次mac，最后android id
			String id = TextUtils.isEmpty(device_id) ? mac : device_id;
			if (TextUtils.isEmpty(id)) {
				id = Settings.Secure.getString(ctx.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", id);
			result = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	
	// 从本地读取USerInfo/app config,这样，其他地方就可以不用每次登录了
	private void loadUserAndConfig()
	{
		DatabaseTables db = new DatabaseTables(this);
		// 1。从本地读取用户信息
		if(ApiUrls.mUserInfo == null)
		{
			SharedPreferences preference = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			String uidlist = preference.getString("uid", null);
			// Nothing is loaded and no Easemob login is attempted when no uid is stored, or when
			// the database has no matching row with a uid.
			if (uidlist != null) {
				UserInfo2 resultuser = DatabaseTables
						.getUserLoginFromDatabases(db.getSqlUserLogin(),
								new String[] { uidlist });
				if (resultuser != null && resultuser.uid != null) {
					ApiUrls.mUserInfo = resultuser;
					// 用户不为空，才登录环信
					loginEasemob(resultuser.uid, resultuser.impwd);
				}
			}
		}
		// 2。从本地读取app 设置，本地没有则从服务器获取
		if(ApiUrls.mAppConfig == null)
		{
			AppConfig appConfig = DatabaseTables.getAppConfigFromDatabases(
					db.getSqlAppConfig(), new String[] { "1" });
			if (appConfig != null) {
				ApiUrls.mAppConfig = appConfig;
			} else {
				RequestParams params = ApiUrls.getSorturlParams(ApiUrls
						.geturlParamsList(this));
				JsonHttpClient.postJsonInfo(this, ApiUrls.getAppConfigUrl(), params,
						new MainAppConfigCallback(this));
			}
		}
	}
	private void bindViews() {
		// main UI bind
		mContentLayout = (RelativeLayout) findViewById(R.id.fragment_content_ly);
		
		mCenterImageview = (ImageView) findViewById(R.id.bottom_centerimg);
		mRimageview = (ImageView) findViewById(R.id.bottom_rightimg);
		
		mInmessagelayout = (LinearLayout) findViewById(R.id.main_messge_ly);
		mBottomCenterImageView = (ImageView) findViewById(R.id.bottom_leftimg);
		mChatHistoryIndicator = (FrameLayout) findViewById(R.id.main_msgprompt_ly);
		mCountNum = (TextView) findViewById(R.id.main_msg_count_tv);
		mCentertextview = (TextView) findViewById(R.id.bottom_msg_tv);
		mFirstLayout = (LinearLayout) findViewById(R.id.main_home_ly);
		mSecondTv = (TextView) findViewById(R.id.bottom_left_tv);
		mMyselfMsgLayout = (LinearLayout) findViewById(R.id.main_my_ly);
		mThirdTv = (TextView) findViewById(R.id.bottom_right_tv);
	}

	// 加载主界面
	private void setupMainUi() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFirstFragment = new HomeFragment();
		messageFragment = new ChatHistoryFragment();
		mFragmentTransaction.add(R.id.fragment_content_ly, mFirstFragment)
				.add(R.id.fragment_content_ly, messageFragment)
				.hide(messageFragment).show(mFirstFragment).commit();
		mCurrentFragment = mFirstFragment;
		mMyselfMsgLayout.setOnClickListener(this);
		mInmessagelayout.setOnClickListener(this);
		mFirstLayout.setOnClickListener(this);
		mBottomCenterImageView.setSelected(true);
		// 账号冲突时弹出提示
		if (getIntent().getBooleanExtra("conflict", false)
				&& !isConflictShowing) {
			showConflictDialog2();
		} else if (getIntent().getBooleanExtra("account_removed", false)) {
		}

		// 环信相关
		// 取好友或者群聊的邀请
		inviteDao = new com.easemob.chatuidemo.db.InviteMessgeDao(MainActivity.this);
		contactDao = new com.easemob.chatuidemo.db.UserDao(MainActivity.this);
		// 注册好友、连接、群聊相关的listener
		EMContactManager.getInstance().setContactListener(new ContactListener());
		connectionListener = new ConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		groupListener = new GroupListener();
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
		com.easemob.chat.EMChat.getInstance().setAppInited();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
			connectionListener = null;
		}
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
			groupListener = null;
		}
		if(dialogBuilder != null){
			dialogBuilder.create().dismiss();
			dialogBuilder = null;
		}
		
		Intent intent = new Intent(MainActivity.this, LocationService.class);
        stopService(intent);
	}

	@Override
	protected void onStop() {
		// This pairs with the registration in onResume, so chat events reach this activity only
		// while it is in the foreground.
		EMChatManager.getInstance().unregisterEventListener(this);
		com.easemob.chatuidemo.DemoHXSDKHelper instance = (com.easemob.chatuidemo.DemoHXSDKHelper) com.easemob.chatuidemo.DemoHXSDKHelper
				.getInstance();
		instance.popActivity(this);
		super.onStop();
	}

	long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A second Back press within 2000 ms finishes the activity. Otherwise a hint is shown
			// and the timer restarts. Back is always consumed here.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtils.showShortRes(MainActivity.this, R.string.backKey_Tip);
				lastBackPressTime = System.currentTimeMillis();
			} else {

				finish(); // 可直接退出
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys are read back in onCreate to send a restored activity straight to the login
		// screen.
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", accountRemoved);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("conflict", false)
				&& !isConflictShowing) {
			showConflictDialog2();
		} else if (intent.getBooleanExtra("account_removed", false)) {
		}

		mBottomCenterImageView.performClick();
		
		// A type of 1000 only refreshes the home tab. 1001 also switches to it and, when a user is
		// loaded, shows the register dialog. Any other value, including the -1 default, does
		// neither.
		int type = intent.getIntExtra("type", -1);
		if (type == 1000) {
			
			((HomeFragment) mFirstFragment).refreshFirstTab();
			
		} else if (type == 1001) {
			
			// 刷新第一个界面
			((HomeFragment) mFirstFragment).refreshFirstTab();
			
			// 切换到第一个界面
			currentTab = 0;
			if (mFirstFragment == null) {
				mFirstFragment = new HomeFragment();
			}
			switchFragment(mFirstFragment);
			mBottomCenterImageView.setSelected(true);
			mCenterImageview.setSelected(false);
			mRimageview.setSelected(false);
			mSecondTv.setTextColor(getResources().getColor(
					R.color.public_orangetxt_color));
			mCentertextview.setTextColor(getResources().getColor(
					R.color.public_graytxt_color));
			mThirdTv.setTextColor(getResources().getColor(
					R.color.public_graytxt_color));
			
			if (ApiUrls.mUserInfo != null) {
				DialogUtils.showDetailDialog(
						MainActivity.this,
						getResources().getString(
								R.string.dialog_register_title),
						null,
						0,
						ApiUrls.mUserInfo.avatar,
						null,
						getResources().getString(
								R.string.dialog_register_btntxt),
						new MainEmptyDialogListener(MainActivity.this),
						1);
			}
		}
	}

	/**
	 * 【被踢错误】
	 */
	private void showConflictDialog2() {
		DialogUtils.showConfirmDialog(this,
				getString(R.string.connect_conflict),
				new MainLogoutDialogListener(MainActivity.this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		loadUserAndConfig();
		if (ApiUrls.mUserInfo != null) {
			refreshMessageBadge();
		}
		if (!isConflict && !accountRemoved) {
			refreshMessageBadge();
			EMChatManager.getInstance().activityResumed();
		}
		
		com.easemob.chatuidemo.DemoHXSDKHelper instance = (com.easemob.chatuidemo.DemoHXSDKHelper) com.easemob.chatuidemo.DemoHXSDKHelper
				.getInstance();
		instance.pushActivity(this);
		// Only new messages, offline messages and conversation list changes are delivered to the
		// event callback below.
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
	}

	/**
	 * Does nothing when the fragment is already current. A fragment not yet added is added rather
	 * than shown, and the old one is always hidden first.
	 */
	private void switchFragment(Fragment fragment) {
		if (mCurrentFragment != fragment) {
			mFragmentTransaction = mFragmentManager.beginTransaction();
			if (!fragment.isAdded()) {
				mFragmentTransaction.hide(mCurrentFragment)
						.add(R.id.fragment_content_ly, fragment).commit();
			} else {
				mFragmentTransaction.hide(mCurrentFragment).show(fragment)
						.commit();
			}
			mCurrentFragment = fragment;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.main_home_ly:
			currentTab = 0;
			if (mFirstFragment == null) {
				mFirstFragment = new HomeFragment();
			}
			switchFragment(mFirstFragment);
			mBottomCenterImageView.setSelected(true);
			mCenterImageview.setSelected(false);
			mRimageview.setSelected(false);
			mSecondTv.setTextColor(getResources().getColor(
					R.color.public_orangetxt_color));
			mCentertextview.setTextColor(getResources().getColor(
					R.color.public_graytxt_color));
			mThirdTv.setTextColor(getResources().getColor(
					R.color.public_graytxt_color));
			break;
		case R.id.main_messge_ly:
			// Without a logged-in user this redirects and returns, leaving the current tab and its
			// highlights unchanged.
			if (BannerNavigator.redirectToLoginIfNeeded(this)) {
				return;
			}
			currentTab = 1;
			if (messageFragment == null) {
				messageFragment = new ChatHistoryFragment();
			}
			switchFragment(messageFragment);
			mBottomCenterImageView.setSelected(false);
			mCenterImageview.setSelected(true);
			mRimageview.setSelected(false);
			mSecondTv.setTextColor(getResources().getColor(
					R.color.public_graytxt_color));
			mCentertextview.setTextColor(getResources().getColor(
					R.color.public_orangetxt_color));
			mThirdTv.setTextColor(getResources().getColor(
					R.color.public_graytxt_color));
			break;
		case R.id.main_my_ly:
			currentTab = 2;
			if (mThirdFragment == null) {
				mThirdFragment = new MyselfFragment();
			}
			switchFragment(mThirdFragment);
			mBottomCenterImageView.setSelected(false);
			mCenterImageview.setSelected(false);
			mRimageview.setSelected(true);
			mSecondTv.setTextColor(getResources().getColor(
					R.color.public_graytxt_color));
			mCentertextview.setTextColor(getResources().getColor(
					R.color.public_graytxt_color));
			mThirdTv.setTextColor(getResources().getColor(
					R.color.public_orangetxt_color));
			break;
		default:
			break;
		}
	}

	/**
	 * 保存并提示新的邀请消息
	 * 
	 * @param msg
	 */
	private void notifyNewIviteMessage(com.easemob.chatuidemo.domain.InviteMessage msg) {
		saveInvitation(msg);
		// 提示有新消息
		com.easemob.chatuidemo.DemoHXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(null);
	}

	/**
	 * Returns 0 when the contact list has no "item_new_friends" entry.
	 */
	public int getNewFriendsCount() {
		return UseekApplication.getInstance().getContactList().get("item_new_friends") != null
				? UseekApplication.getInstance().getContactList().get("item_new_friends").getUnreadMsgCount()
				: 0;
	}

	// 保存邀请等msg
	private void saveInvitation(com.easemob.chatuidemo.domain.InviteMessage msg) {
		inviteDao.saveMessage(msg);
		// 增加好友申请条数
		User userEntity = UseekApplication.getInstance().getContactList().get("item_new_friends");
		if (userEntity.getUnreadMsgCount() == 0) {
			int unreadMsgCount = userEntity.getUnreadMsgCount() + 1;
			userEntity.setUnreadMsgCount(unreadMsgCount);
		}
	}


	// 刷新未读消息
	public void refreshMessageBadge() {
		// A zero or negative count hides the badge; INVISIBLE keeps its layout space.
		final int count = getUnreadCount();
		if (count > 0) {
			mCountNum.setText(String.valueOf(count));
			mChatHistoryIndicator.setVisibility(View.VISIBLE);
		} else {
			mChatHistoryIndicator.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Chat room unread counts are subtracted from the total. For example, 12 unread in total with
	 * 5 in chat rooms gives 7.
	 */
	public int getUnreadCount() {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		// 所有未读消息数量包括聊天室的消息数量，聊天室的消息数量应去掉
		int num = 0;
		for (EMConversation eMConversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (eMConversation.getType() == EMConversation.EMConversationType.ChatRoom)
				num += eMConversation.getUnreadMsgCount();
		}
		return count - num;
	}

	/**
	 * 根据用户名创建User并设置header
	 * 
	 * @param username
	 * @return
	 */
	User buildUser(String username) {
		User user = new User();
		user.setUsername(username);
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(((HanziToPinyin.Token) HanziToPinyin.getInstance().get(headerName.substring(0, 1))
					.get(0)).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
		return user;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		// 发出、收到消息
		case EventNewMessage: {
			EMMessage message = (EMMessage) event.getData();
			// 提醒新消息
			com.easemob.chatuidemo.DemoHXSDKHelper.getInstance().getNotifier()
					.onNewMsg(message);
			refreshConversationList();
			break;
		}

		// 出现离线消息
		case EventOfflineMessage: {
			refreshConversationList();
			break;
		}

		// 本地会话列表发生变化
		case EventConversationListChanged: {
			refreshConversationList();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 刷新最近会话列表
	 */
	private void refreshConversationList() {
		// Event callbacks may arrive off the main thread, so the view refresh is posted to the UI
		// thread.
		runOnUiThread(new MainRefreshRunnable(this));
	}

	/**
	 * 登录
	 * 
	 * @param loginUserName
	 *            登录环信的UserName
	 * @param password
	 */
	private void loginEasemob(final String loginUserName, final String password) {
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(loginUserName, password,
				new EaseLoginListener(MainActivity.this, loginUserName, password));

	}

	/**
	 * 连接监听listener
	 * 
	 */
	class ConnectionListener implements EMConnectionListener {

		final MainActivity activity = MainActivity.this;

		private ConnectionListener() {
		}

		@Override
		public void onConnected() {
			runOnUiThread(new HideProgressRunnable(this));
		}

		@Override
		public void onDisconnected(final int error) {
			final String serverUnreachable = getResources().getString(
					R.string.Less_than_chat_server_connection);
			final String networkUnavailable = getResources().getString(R.string.the_current_network);
			runOnUiThread(new UpdateConnectionStatusRunnable(this, error, serverUnreachable, networkUnavailable));
		}
	}

	/**
	 * The three synthetic entries use the same keys that are checked elsewhere
	 * ("item_new_friends", "item_groups", "item_chatroom"). The whole in-memory contact list is
	 * replaced and then written to the database.
	 */
	final void loadContacts() throws com.easemob.exceptions.EaseMobException {

		List<String> _usernames = EMContactManager.getInstance().getContactUserNames();
		EMLog.d("roster", "contacts size: " + _usernames.size());
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : _usernames) {
			User user = new User();
			user.setUsername(username);
			setUserInitial(username, user);
			userlist.put(username, user);
		}
		// 添加"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"聊天室"
		User chatRoomUser = new User();
		String strChatRoom = getString(R.string.chat_room);
		chatRoomUser.setUsername("item_chatroom");
		chatRoomUser.setNick(strChatRoom);
		chatRoomUser.setHeader("");
		userlist.put("item_chatroom", chatRoomUser);

		// 存入内存
		UseekApplication.getInstance().setContactList(userlist);
		System.out.println("----------------"+userlist.values().toString());
		// 存入db
		com.easemob.chatuidemo.db.UserDao dao = new com.easemob.chatuidemo.db.UserDao(MainActivity.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

		// 获取黑名单列表
		List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
		EMContactManager.getInstance().saveBlackList(blackList);
		// 获取群聊列表
		EMGroupManager.getInstance().getGroupsFromServer();
	}

	/**
	 * 好友变化listener
	 * 
	 */
	class ContactListener implements EMContactListener {

		final MainActivity activity = MainActivity.this;

		private ContactListener() {
		}

		@Override
		public void onContactAdded(List<String> usernameList) {
			// 保存增加的联系人
			Map<String, User> localUsers = UseekApplication.getInstance().getContactList();
			Map<String, User>  toAddUsers = new HashMap<String, User> ();
			for (String username : usernameList) {
				User user = buildUser(username);
				// 添加好友时可能会回调added方法两次
				if (!localUsers.containsKey(username)) {
					contactDao.saveContact(user);
				}
				toAddUsers.put(username, user);
			}
			localUsers.putAll(toAddUsers);
		}

		@Override
		public void onContactDeleted(List<String> usernameList) {
			// 删除内存中此用户
			Map<String, User> localUsers = UseekApplication.getInstance().getContactList();
			// Each removed name is cleared from memory, the contact table and the invitation table
			// before the UI update is posted.
			for (String username : usernameList) {
				localUsers.remove(username);
				contactDao.deleteContact(username);
				inviteDao.deleteMessage(username);
			}

			runOnUiThread(new RemovedContactRunnable(this, usernameList));
		}

		@Override
		public void onContactInvited(String username, String reason) {
			// Earlier stored invitations from this user that match this check are deleted before
			// the new one is saved.
			for (com.easemob.chatuidemo.domain.InviteMessage invite : inviteDao.getMessagesList()) {
				if (invite.getGroupId() == null && invite.getFrom().equals(username)) {
					inviteDao.deleteMessage(username);
				}
			}
			// 自己封装的javabean
			com.easemob.chatuidemo.domain.InviteMessage msg = new com.easemob.chatuidemo.domain.InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			Log.d(tag, username + "请求加你为好友,reason: " + reason);
			// 设置相应status
			msg.setStatus(com.easemob.chatuidemo.domain.InviteMessage.InviteMesageStatus.BEINVITEED);
			notifyNewIviteMessage(msg);
		}

		@Override
		public void onContactAgreed(String username) {
			// Any stored invitation from this user ends the call, so a repeated agree callback
			// does not notify again.
			for (com.easemob.chatuidemo.domain.InviteMessage invite : inviteDao.getMessagesList()) {
				if (invite.getFrom().equals(username)) {
					// 避免邀请多次同意，回复多次
					return;
				}
			}
			// 自己封装的javabean
			com.easemob.chatuidemo.domain.InviteMessage msg = new com.easemob.chatuidemo.domain.InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			Log.d(tag, username + "同意了你的好友请求");
			msg.setStatus(com.easemob.chatuidemo.domain.InviteMessage.InviteMesageStatus.BEAGREED);
			notifyNewIviteMessage(msg);
		}

		@Override
		public void onContactRefused(String username) {
			Log.d(username, username + "拒绝了你的好友请求");
		}

	}

	/**
	 * 群聊变化listener
	 * 
	 */
	class GroupListener implements EMGroupChangeListener {

		final MainActivity activity = MainActivity.this;

		private GroupListener() {
		}

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
			// 只有本地已有该群时才提示
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (hasGroup) {
				String st = getResources().getString(R.string.Invite_you_to_join_a_group_chat);
				EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
				msg.setChatType(EMMessage.ChatType.GroupChat);
				msg.setFrom(inviter);
				msg.setTo(groupId);
				msg.setMsgId(UUID.randomUUID().toString());
				msg.addBody(new TextMessageBody(inviter + st));
				// 保存邀请消息
				EMChatManager.getInstance().saveMessage(msg);
				// 提醒新消息
				com.easemob.chatuidemo.DemoHXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);
				runOnUiThread(new RefreshChatListRunnable(this));
			}
		}

		@Override
		public void onInvitationAccpted(String groupId, String invitee, String reason) {
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			runOnUiThread(new SafeRefreshChatListRunnable(this));
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			runOnUiThread(new DelayedRefreshRunnable(this));
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
			// 用户申请加入群聊
			com.easemob.chatuidemo.domain.InviteMessage msg = new com.easemob.chatuidemo.domain.InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			Log.d(tag, applyer + " 申请加入群聊：" + groupName);
			msg.setStatus(com.easemob.chatuidemo.domain.InviteMessage.InviteMesageStatus.BEAPPLYED);
			notifyNewIviteMessage(msg);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
			String st = getResources().getString(R.string.Agreed_to_your_group_chat_application);
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + st));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			com.easemob.chatuidemo.DemoHXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);
			runOnUiThread(new RetryRefreshRunnable(this));
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
		}
	}

	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * 
	 * @param username
	 * @param user
	 */
	protected void setUserInitial(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(((HanziToPinyin.Token) HanziToPinyin.getInstance().get(headerName.substring(0, 1))
					.get(0)).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}




	// 版本判断
	private void checkAppVersion() {

		int compareVersion = 0;
		int otaVersion = -1;
		if(ApiUrls.mAppConfig != null && ApiUrls.mAppConfig.A_LATEST_VERSION != null)
		{	
			compareVersion = AppUtils.compareVersions(
					ApiUrls.mAppConfig.A_LATEST_VERSION, AppUtils.getVersionName(this));
			
			LogUtils.info(tag, "compareVersion==" + compareVersion);
		}
		
		if(ApiUrls.mAppConfig != null && ApiUrls.mAppConfig.A_OTA_VERSION != null)
		{
			otaVersion = AppUtils.compareVersions(
					ApiUrls.mAppConfig.A_OTA_VERSION, AppUtils.getVersionName(this));
			
			LogUtils.info(tag, "otaVersion==" + otaVersion);
		}
		
		// The OTA check wins over the app update: any non-negative comparison result, including 0,
		// posts MSG_OTA_UPDATE. The -1 default means no OTA message when the config or its OTA
		// version is absent.
		if (otaVersion >= 0) {
			Message msg = new Message();
			msg.what = MSG_OTA_UPDATE;
			handler.sendMessage(msg);

		} else if (compareVersion > 0) {
			Message msg = new Message();
			msg.what = MSG_APP_UPDATE;
			handler.sendMessage(msg);

		} else {
			initAfterCheck();	
		}
	}

	
	void showUpdateDialog(int msgType) {
		if(ApiUrls.mAppConfig == null || ApiUrls.mAppConfig.A_WHATS_NEW == null
				|| ApiUrls.mAppConfig.A_DOWNLOAD_URL == null)
		{
			return;
		}
		if(msgType == MSG_APP_UPDATE)
		{
			
			DialogUtils.showUpdateDialog(this,
					R.drawable.icon_update, "该升级了，亲",
					ApiUrls.mAppConfig.A_WHATS_NEW, 2,
					new StartDownloadServiceListener(MainActivity.this));
		}
		else
		{
			DialogUtils.showUpdateDialog(this,
					R.drawable.icon_update, "该升级了，亲",
					ApiUrls.mAppConfig.A_WHATS_NEW, 1,
					new UpdateConfirmListener(MainActivity.this));
		}
	}


	final void downloadUpdate() {
		ProgressDialog updatePd = new ProgressDialog(this);
		updatePd.setCanceledOnTouchOutside(false);
		updatePd.setCancelable(false);
		updatePd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		updatePd.setMessage("正在下载更新");
		updatePd.show();

		new DownloadApkThread(this, updatePd).start();
	}


	void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Loading must come before setupMainUi so that a stored user is in ApiUrls and the Easemob
	 * login has started before the tabs are built.
	 */
	final void initAfterCheck() {
		//验证通过后，再加载用户信息和系统设置
		loadUserAndConfig();  // 登录环信也在里面进行
		setupMainUi();
	}
	
	
	
}
