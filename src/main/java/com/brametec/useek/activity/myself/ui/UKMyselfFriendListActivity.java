package com.brametec.useek.activity.myself.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.adapter.FriendListAdapter;
import com.brametec.useek.activity.myself.bean.UKFriendPhoneContact;
import com.brametec.useek.activity.myself.bean.UKFriendWeiboBodyInfo;
import com.brametec.useek.activity.myself.bean.UKFriendWeiboInfo;
import com.brametec.useek.activity.myself.bean.UKFriendWeiboItemsInfo;
import com.brametec.useek.common.AppComponents;
import com.brametec.useek.util.CryptoUtil;
import com.brametec.useek.util.ImageLoader;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.util.TimeUtils;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

@SuppressWarnings({ "unchecked", "deprecation" })
public class UKMyselfFriendListActivity extends UKBaseActivity{
	
	static final String TAG = UKMyselfFriendListActivity.class.getSimpleName();
	
	Context context = this;
	private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	View emptyLayout;
	PullToRefreshScrollView refreshView;
	private TextView useekTitle, title;
	private ListView useekListView,listView;
	private ImageView imageView;
	private TextView hintText,hintText2;
	TextView actionButton;
	
	int listType = -1;
	String lastId = "0",weiboUid,weiboToken;
	boolean isRefresh = false;
	UKFriendWeiboInfo weiboInfo;
	List<UKFriendWeiboBodyInfo> allItems = new ArrayList<UKFriendWeiboBodyInfo>();
	List<UKFriendWeiboBodyInfo> bodyList;
	private List<UKFriendWeiboBodyInfo> guestList;
	private FriendListAdapter memberAdapter,guestAdapter;
	private List<UKFriendPhoneContact> phoneContacts;
	private int loadState = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_friendphone);
		Intent intent = getIntent();
		listType = intent.getIntExtra("list_type", -1);
	}

	public void initTitle(){
        TitleBar titleBar = new TitleBar(this);
		if(listType==0){
			titleBar.titleView.setText(getString(R.string.firend_txt_phone));
		}else{
			titleBar.titleView.setText(getString(R.string.firend_weibo_title));
		}
	}
	
	private void initViews(){
		initTitle();
		ImageLoader.init(context);
		
		useekTitle = (TextView) findViewById(R.id.friend_public_useek_title);
		title = (TextView) findViewById(R.id.friend_public_title);

		useekListView = (ListView) findViewById(R.id.friend_public_useek_listview);
		listView = (ListView) findViewById(R.id.friend_public_listview);
		
		refreshView = (PullToRefreshScrollView) findViewById(R.id.friend_public_scrollview);
		emptyLayout = findViewById(R.id.friend_public_ly);
		imageView = (ImageView) findViewById(R.id.friend_public_img);
		hintText = (TextView) findViewById(R.id.friend_public_hint);
		actionButton = (TextView) findViewById(R.id.friend_public_btn);
		hintText2 = (TextView) findViewById(R.id.friend_public_hint2);
		
		bodyList = new ArrayList<UKFriendWeiboBodyInfo>();
		guestList = new ArrayList<UKFriendWeiboBodyInfo>();

	}

	private void loadData(){
		useekListView.setSelection(0);
		refreshView.setVisibility(View.VISIBLE);
		refreshView.setPullLoadEnabled(true);//上拉刷新
		setUpdateTime(refreshView);
		
		if(listType==0){
			hintText2.setVisibility(View.VISIBLE);
			if(AppComponents.apiUrls.mUserInfo!=null){
				loadFriends("0", null, null);
			}
		}else{
			SharedPreferences sp = getSharedPreferences("weibo_params", MODE_PRIVATE);
			weiboUid = sp.getString("weibo_uid", "");
			weiboToken = sp.getString("weibo_token", "");
			if(TextUtils.isEmpty(weiboUid) || TextUtils.isEmpty(weiboToken)){
				emptyLayout.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.member_icon_sina_fail);
				hintText.setText(R.string.friend_weibo_hint);
				actionButton.setText(R.string.friend_weibo_btn);
				hintText2.setVisibility(View.GONE);
				setupWeiboLogin();
			}else{
				if(AppComponents.apiUrls.mUserInfo!=null){
					loadFriends("0", weiboUid, weiboToken);
				}
			}
		}
	
		refreshView.setOnRefreshListener(new FriendRefreshListener(this));
	}
	
	final void loadFriends(String start, String weiboUid, String weiboToken){
		
		String url = AppComponents.apiUrls.getUKMyselfFriendWeiboUrl();
		LogUtil.log(TAG, "updateFriendPhoneView.url=="+url);
		RequestParams params = AppComponents.apiUrls.geturlParamsList(context);
		if(listType==0){
			params.put("source", "mobile");
		}else{
			params.put("source", "weibo");
			params.put("weibo_uid", weiboUid);
			params.put("weibo_token", weiboToken);
		}
		params.put("start", start);
		RequestParams requestParams  = AppComponents.apiUrls.getSorturlParams(params);
		LogUtil.log(TAG, "updateFriendPhoneView.requestParams=="+requestParams);
		
		AppComponents.apiClient.postJsonInfo(context, url, requestParams, new WeiboLoadCallback(this));
	}
	
	private void showWeiboFriends(int listType) {
		int peopleCount1 = 0,peopleCount2 = 0;
		List infoList = weiboInfo.infoList;
		List<UKFriendWeiboBodyInfo> bodyInfoList1 = null;
		List<UKFriendWeiboBodyInfo> bodyInfoList2 = null;
		
		LogUtil.log(TAG, "infoList.size()--"+(infoList!=null ? infoList.size() : 0));
		if(infoList!=null && infoList.size()>0){
			for(int i=0;i<infoList.size();i++){
				UKFriendWeiboItemsInfo info = (UKFriendWeiboItemsInfo) infoList.get(i);
				if(info.group.equals("member")){
					peopleCount1 = info.count;
					bodyInfoList1 = info.BodyInfoList;
					allItems.addAll(info.BodyInfoList);
				}else if(info.group.equals("guest")){
					peopleCount2 = info.count;
					bodyInfoList2 = info.BodyInfoList;
					allItems.addAll(info.BodyInfoList);
				}
			}
		}

		/**板块1*/
		useekTitle.setVisibility(View.VISIBLE);
		useekTitle.setText(peopleCount1+"个好友已加入友赏");
		memberAdapter = new FriendListAdapter(context,bodyList);
		useekListView.setAdapter(memberAdapter);
		useekListView.setOnItemClickListener(new FriendItemClickListener(this));
		memberAdapter.notifyDataSetChanged();
		
		/**板块2*/
		title.setVisibility(View.VISIBLE);
		title.setText(peopleCount2+"个好友可邀请");
		guestAdapter = new FriendListAdapter(context,guestList);
		guestAdapter.setListType(listType);
		listView.setAdapter(guestAdapter);
		guestAdapter.notifyDataSetChanged();
	
		if(isRefresh){
			bodyList.clear();
			guestList.clear();
		}
		if(bodyInfoList1!=null && bodyInfoList1.size()>0){
			bodyList.addAll(bodyInfoList1);
			memberAdapter.notifyDataSetChanged();
		}
		if(bodyInfoList2!=null && bodyInfoList2.size()>0){
			guestList.addAll(bodyInfoList2);
			guestAdapter.notifyDataSetChanged();
		}
		
		LogUtil.log(TAG, "--itemsAllList--"+allItems.size());
		if(weiboInfo.next==1){
			finishRefresh(refreshView, true);
		}else{
			finishRefresh(refreshView, false);
		}
		if(allItems.size()>0){
			lastId = allItems.get(allItems.size()-1).id;
		}
		
	}
	
	private void setUpdateTime(PullToRefreshScrollView view){
		String label = TimeUtils.getCurrentTime();
		view.setLastUpdatedLabel(label);
	}
	
	private void finishRefresh(PullToRefreshScrollView view, boolean hasMoreData){
		view.onPullDownRefreshComplete();
		view.onPullUpRefreshComplete();
		view.setHasMoreData(hasMoreData);
	}
	
	final String getPhoneContactsJson() {
		String jsondata= null;
		phoneContacts = readPhoneContacts(context);
		LogUtil.log(TAG, "--getPhoneMd5.ContactPhonelist--"+phoneContacts.size());
		List<SortedSet<String>> adata = new ArrayList<SortedSet<String>>();
		
		for (int i = 0; i < phoneContacts.size(); i++) {
			SortedSet<String> set = new TreeSet<String>();
			String number = phoneContacts.get(i).contact_phone;
			set.add(number);//手机号码
			String name = phoneContacts.get(i).contact_name;
			if (name != null) {
				set.add(name);//联系人名字
			}
			adata.add(set);
		}
		Gson gson = new Gson();
		jsondata = gson.toJson(adata);
		Log.i(TAG,"jsondata.length=="+jsondata.length());
		return jsondata;
	}
	
	protected void uploadPhones(String str, final boolean isRefresh) {
		String desStr = null;
		try {
			desStr = CryptoUtil.encrypt(str, "CHANGEME");//使用DES加密
			Log.i(TAG,"DesResult=="+desStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = AppComponents.apiUrls.getUKMyselfFriendUploadUrl();
		LogUtil.log(TAG, "--setUploadPhone--"+url);
		RequestParams params = AppComponents.apiUrls.geturlParamsList(this);
		params.put("data", desStr.replace(" ", ""));
		RequestParams requestParams  = AppComponents.apiUrls.getSorturlParams(params);
		LogUtil.log(TAG, "setUploadPhone.requestParams=="+requestParams);
		AppComponents.apiClient.postJsonInfo(this, url, requestParams, new PhoneUploadCallback(this,str,isRefresh));
	}
	
	/**读取通讯录 */
	public static List<UKFriendPhoneContact> readPhoneContacts(Context context) {
		List<UKFriendPhoneContact> Contactlist = new ArrayList<UKFriendPhoneContact>();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if(!TextUtils.isEmpty(phoneNumber)){
					UKFriendPhoneContact phoneContact = new UKFriendPhoneContact();
					phoneContact.setContact_name(contactName);
					phoneContact.setContact_phone(phoneNumber);
					Contactlist.add(phoneContact);
				}
			}
			cursor.close();
		}
		return Contactlist;
	}

	/** 新浪微博登录 */
	private void setupWeiboLogin() {
		shareService.getConfig().closeToast();
		shareService.getConfig().setSinaCallbackUrl("http://callback.example/callback.php");
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());
		actionButton.setOnClickListener(new WeiboLoginClickListener(this));
	}
	private void doWeiboOauth(SHARE_MEDIA platform){
		shareService.doOauthVerify(context, platform, new OauthCallback(this));
	}
	

	final void fetchPlatformInfo(SHARE_MEDIA platform){
		shareService.getPlatformInfo(this, platform, new PlatformInfoCallback(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initViews();
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bodyList.clear();
		guestList.clear();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {    
            UKMyselfFriendListActivity.this.finish();
        }
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
}
