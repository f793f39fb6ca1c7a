package com.brametec.useek.activity;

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
import com.brametec.useek.adapter.EnlistAdapter;
import com.brametec.useek.activity.myself.bean.UKFriendPhoneContact;
import com.brametec.useek.model.Friend;
import com.brametec.useek.model.GroupInfo;
import com.brametec.useek.model.PagedGroupResult;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;
import com.brametec.useek.util.CryptoUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.widget.TitleBar;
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

public class UKMyselfFriendListActivity extends UKBaseActivity {
	private static final String TAG = "==UKMyselfFriendPhoneActivity";
	
	private TextView useekCountText;
	private ListView useekListView;
	private TextView inviteCountText;
	private ListView publicListView;
	
	View emptyLayout;
	private ImageView emptyImage;		//empty image
	private TextView hintText;    		//empty text
	TextView actionButton;  	//empty button
	private TextView hintText2;
	
	List<Friend> useekFriends;  
	private List<Friend> inviteFriends;
	
	Context context = this;
	PullToRefreshScrollView refreshScrollView;
	String weiboUid,weiboToken;
	private EnlistAdapter useekAdapter,inviteAdapter;
	private List<UKFriendPhoneContact> contacts;				//读取好友列表
	private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	String lastItemId = "0";
	boolean refresh = false;
	private int pageStart = 0;
	PagedGroupResult friendPage;
	int listType = -1;
	List<Friend> allItems = new ArrayList<Friend>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_friendphone);
        listType = getIntent().getIntExtra("list_type", -1);
    }

	public void initTitleBar(){
        TitleBar titleBar = new TitleBar(this);
        if(listType == 0){
        	titleBar.titleText.setText(getString(R.string.firend_txt_phone));
        }else{
        	titleBar.titleText.setText(getString(R.string.firend_weibo_title));
        }
	}
	
	private void initViews(){
		initTitleBar();
    	ImageLoaderHelper.init(context);
		useekCountText = (TextView) findViewById(R.id.friend_public_useek_title);
		inviteCountText = (TextView) findViewById(R.id.friend_public_title);
		useekListView = (ListView) findViewById(R.id.friend_public_useek_listview);
		publicListView = (ListView) findViewById(R.id.friend_public_listview); 
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.friend_public_scrollview); 
    	
    	emptyLayout = findViewById(R.id.friend_public_ly);
    	emptyImage = (ImageView) findViewById(R.id.friend_public_img);
    	hintText = (TextView) findViewById(R.id.friend_public_hint);
    	actionButton = (TextView) findViewById(R.id.friend_public_btn);
    	hintText2 = (TextView) findViewById(R.id.friend_public_hint2);
    	
    	useekFriends = new ArrayList<Friend>();
    	inviteFriends = new ArrayList<Friend>();
    }
	
    private void loadFriendData() {
    	useekListView.setSelection(0);
	   	refreshScrollView.setVisibility(View.VISIBLE);
	   	refreshScrollView.setPullLoadEnabled(true);											// 加载更多数据
	   	setUpdateTime(refreshScrollView);
	   	if(listType == 0){
	   		hintText2.setVisibility(View.VISIBLE);
	   		if(ApiUrls.mUserInfo != null) requestFriends("0", null,null);
	   	}else{
		   	SharedPreferences mSharedPreferences = getSharedPreferences("weibo_params",Context.MODE_PRIVATE);
			weiboUid = mSharedPreferences.getString("weibo_uid", "");
			weiboToken = mSharedPreferences.getString("weibo_token","");
			if(TextUtils.isEmpty(weiboUid) || TextUtils.isEmpty(weiboToken)){	//如果没有授权，则显示数据为空的提示授权框
				emptyLayout.setVisibility(View.VISIBLE);
				emptyImage.setImageResource(R.drawable.member_icon_sina_fail);
				hintText.setText(R.string.friend_weibo_hint);
				actionButton.setText(R.string.friend_weibo_btn);
				hintText2.setVisibility(View.GONE);
				initWeiboSdk();
			}else{
				if(ApiUrls.mUserInfo != null) requestFriends("0",weiboUid,weiboToken);
			}
	   	}
	   	refreshScrollView.setOnRefreshListener(new FriendListRefreshListener(this));
    }
    
    final void requestFriends(String start, String weibo_uid, String weibo_token){
        String url =  ApiUrls.getUKMyselfFriendWeiboUrl();
        LogUtils.info(TAG,"updateFriendPhoneView.url=="+url);
		RequestParams params = ApiUrls.geturlParamsList(context);
		if(listType == 0){
			params.put("source", "mobile");
		}else{
			params.put("source", "weibo");
			params.put("weibo_uid", weibo_uid);
			params.put("weibo_token", weibo_token);
		}
		params.put("start", start);
		RequestParams requestParams = ApiUrls.getSorturlParams(params);
		// 微博模式下参数含有授权token，不写入日志
		LogUtils.info(TAG,"updateFriendPhoneView.requestParams=="+(listType == 0 ? String.valueOf(requestParams) : "[weibo]"));
        JsonHttpClient.postJsonInfo(context, url, requestParams, new FriendPhoneCallback(this));
    }
    
    void showFriendList(int sendType){
    	List<Friend> useekList = null;
		List<Friend> publicList = null;    	 
		int useekCount = 0;
		int publicCount = 0;
		@SuppressWarnings("unchecked") 
	   	List<GroupInfo> infoList = friendPage.infoList;
		LogUtils.info(TAG,"infoList.size()--"+(infoList == null ? 0 : infoList.size()));
	   	if(infoList != null && infoList.size()>0){
	    	for(int i=0;i<infoList.size();i++){
	    		GroupInfo mUkList = infoList.get(i);
	    		if(mUkList.group.equals("member")){	//组名member
	    			useekCount = mUkList.count;
	    			useekList = mUkList.BodyInfoList;
	    			allItems.addAll(mUkList.BodyInfoList);
	    		}else{
	    			if(mUkList.group.equals("guest")){	//组名guest
	    				publicCount = mUkList.count;
	    				publicList = mUkList.BodyInfoList;
	    				allItems.addAll(mUkList.BodyInfoList);
	    			}
	    		}
	       	}
	    }
    	useekCountText.setVisibility(View.VISIBLE);
		useekCountText.setText(String.valueOf(useekCount)+"个好友已加入友赏");
		useekAdapter = new EnlistAdapter(context,useekFriends);
		useekListView.setAdapter(useekAdapter);
		useekListView.setOnItemClickListener(new FriendListItemClickListener(this));
		useekAdapter.notifyDataSetChanged();
		
		inviteCountText.setVisibility(View.VISIBLE);
		inviteCountText.setText(String.valueOf(publicCount)+"个好友可邀请");
		inviteAdapter = new EnlistAdapter(context,inviteFriends);
		inviteAdapter.setSendType(sendType);
		publicListView.setAdapter(inviteAdapter);
		inviteAdapter.notifyDataSetChanged();
		if(refresh) {
			useekFriends.clear();
			inviteFriends.clear();
		}
		if(useekList !=null && useekList.size() >0){
			useekFriends.addAll(useekList);
			useekAdapter.notifyDataSetChanged();
		}
		if(publicList != null && publicList.size()>0){
			inviteFriends.addAll(publicList);
			inviteAdapter.notifyDataSetChanged();
		}
		LogUtils.info(TAG,"--itemsAllList--"+allItems.size());
		if(friendPage.next == 1){
			finishRefresh(refreshScrollView,true);
		}else{
			finishRefresh(refreshScrollView,false);
		}
		if(!allItems.isEmpty()){
			lastItemId = allItems.get(allItems.size()-1).id;
		}
   	}
    
    private void setUpdateTime(PullToRefreshScrollView pulllistview) {
    	// 最后更新时间 
    	pulllistview.setLastUpdatedLabel(DateTimeUtils.getCurrentShortDateTime());
	}
    
    void finishRefresh(PullToRefreshScrollView pulllistview, boolean loadmore) {
    	// 刷新停止 
    	pulllistview.onPullDownRefreshComplete();
    	pulllistview.onPullUpRefreshComplete();
    	pulllistview.setHasMoreData(loadmore);					// 是否还有下页数据
    }
    
    /**
     * 创建电话本数据
     */
    final String getContactsJson(){
    	contacts = readContacts(context);
  		LogUtils.info(TAG,"--getPhoneMd5.ContactPhonelist--"+contacts.size());
  		List<Object> contactsList = new ArrayList<Object>();
  		for(int i =0; i<contacts.size();i++){
  			SortedSet<String> contactsJson = new TreeSet<String>();
  			contactsJson.add(contacts.get(i).contact_phone);
  			if (contacts.get(i).contact_name != null) {
  				contactsJson.add(contacts.get(i).contact_name);
  			}
  			contactsList.add(contactsJson);
	    }
  		Gson gson = new Gson();
  		String jsondata = gson.toJson(contactsList);
      	Log.i(TAG, "jsondata.length=="+jsondata.length());
  		return jsondata;
    }
    
    protected void uploadContacts(String phonedata, boolean showDialog){		//上传电话本
		String result = null;
		try {
			result = CryptoUtils.encrypt(phonedata, "YOUR_KEY");   	//des加密
			Log.i(TAG, "DesResult=="+result);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		String url =  ApiUrls.getUKMyselfFriendUploadUrl();
		LogUtils.info(TAG,"--setUploadPhone--"+url);
		RequestParams params = ApiUrls.geturlParamsList(context);
		params.put("data", result.replace(" ", ""));
		RequestParams requestParams = ApiUrls.getSorturlParams(params);
		LogUtils.info(TAG, "setUploadPhone.requestParams=="+requestParams);
		JsonHttpClient.postJsonInfo(context, url, requestParams, new PhoneUploadCallback(this,phonedata,showDialog));
    }
    
    /** 读取电话本信息 */
	public static List<UKFriendPhoneContact> readContacts(Context context) {
		List<UKFriendPhoneContact> contacts = new ArrayList<UKFriendPhoneContact>();
        Cursor cur = context.getContentResolver().query(
        		ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                null);
        if (cur != null) {
			while (cur.moveToNext()) {
	            String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
	            		,phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER ));
	            if(!TextUtils.isEmpty(phone)){
		            UKFriendPhoneContact contact = new UKFriendPhoneContact();
		            contact.setContact_name(name);
		            contact.setContact_phone(phone);
		            contacts.add(contact);
	            }
	        }
			cur.close();
        }
		return contacts;
	}
	
	private void initWeiboSdk(){								//设置微博sdk
		socialService.getConfig().closeToast();
		socialService.getConfig().setSinaCallbackUrl("http://app.example/callback.php");	//设置回调地址
		// 使用新浪SSO授权
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		actionButton.setOnClickListener(new SinaShareClickListener(this));
	}
	
	void weiboAuthorize(SHARE_MEDIA socialName){
		socialService.doOauthVerify(context, socialName, new ShareAuthListener(this));
	}
	
	// 获取用户微博信息
	final void fetchPlatformInfo(SHARE_MEDIA socialName) {
		socialService.getPlatformInfo(UKMyselfFriendListActivity.this, socialName,
				new WeiboUserInfoListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initViews();
		loadFriendData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		useekFriends.clear();
		inviteFriends.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
