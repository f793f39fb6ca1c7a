/*
 * Tag picker used during registration. It reads the "sex" extra, asks the server for the matching
 * tag series, and shows the returned tag names in a TagView. Tag selection, confirmation and the
 * server responses are handled by separate listener and callback classes. The package-private
 * methods here are what those classes can call: fillTagList needs tagListBean to be set first, and
 * submitTags posts the chosen tags joined by commas. loginEaseMob starts an asynchronous chat
 * login. syncContacts builds the contact map with three fixed entries and stores it in the
 * application, the local UserDao and the chat SDK's blacklist and group caches.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.TagItem;
import com.brametec.useek.model.TagListBean;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TagView;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册标签
 *
 */
public class UKRegisterTagActivity extends UKBaseActivity {

	private final static String TAG = "==UKRegisterTagActivity";
	private TextView gouseekButton;
	
	Context context = this;
	private TagView tagView;
	private String sex;
	private List<String> tagNames;
	TagListBean tagListBean;
	/**
	 * Starts empty in initViews, and submitTags refuses to post while it is still empty.
	 */
	List<String> selectedTags;
	private String extra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_registertag);
		initViews();
		// Runs after initViews so tagView and selectedTags exist before any tag request can
		// return.
		readIntentData();
		setListeners();
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(UKRegisterTagActivity.this,
				R.id.registertag_title);
		titleBar.titleText.setText(getString(R.string.register_tag_title));
	
	}

	private void initViews() {
		initTitleBar();
		tagView = (TagView) findViewById(R.id.register_tag_view);
		tagView.setTextSize(18);
		gouseekButton = (TextView) findViewById(R.id.registertag_gouseek_btn);	// 发布悬赏
		selectedTags = new ArrayList<String>();
	}

	private void readIntentData() {
		sex = getIntent().getStringExtra("sex");
		Log.i(TAG, "sex="+sex);
		// A missing or empty sex extra sends no request, so the tag view stays blank.
		if(!TextUtils.isEmpty(sex)){
			loadTagList(); // 注册标签列表请求
		}
	}

	private void setListeners() {
		tagView.setOnTagClickListener(new TagSelectListener(this));
		// The confirm button gets a click listener only when the logged-in uid is non-empty;
		// otherwise tapping it does nothing.
		if(!TextUtils.isEmpty(ApiUrls.mUserInfo.uid)){
			Log.i(TAG, "==UKConstant.mUserInfo.uid="+ApiUrls.mUserInfo.uid);
			gouseekButton.setOnClickListener(new TagConfirmClickListener(this));
		}
	}
	
	private void loadTagList() {
		startLoadingDialog();
		String requesturl = ApiUrls.getUKTagListUrl(); 		// 注册标签列表请求
		Log.i(TAG, "==requesturl=="+requesturl);
		
		RequestParams params = ApiUrls.geturlParamsList(context);
		// Only the two exact sex values map to a series, so any other non-empty value sends the
		// request without a series parameter.
		if(sex.equals("男")){
			params.put("series", "register_male");
		}else if(sex.equals("女")){
			params.put("series", "register_female");
		}
		RequestParams requestParams = ApiUrls.getSorturlParams(params);
		Log.i(TAG, "==requestParams=="+requestParams.toString());
		JsonHttpClient.postJsonInfo(this, requesturl, requestParams,
				new TagCallback(this));
	}

	final void fillTagList() {
		// tagListBean must already be assigned. A null or empty tag list leaves the tags currently
		// shown unchanged.
		List<TagItem> tagLists = tagListBean.tagListInfos;
		if(tagLists!=null&&tagLists.size()>0){		
			tagNames = new ArrayList<String>();
			for(TagItem l:tagLists){
				tagNames.add(l.name);
			}
			tagView.setTags(tagNames);
		}
	}

	final void submitTags() {
		if(selectedTags!=null&&selectedTags.size()>0){
			String requesturl = ApiUrls.getUKCompileMyselfUrl(); 
			Log.i(TAG, "==requesturl=="+requesturl);
			StringBuffer tag = new StringBuffer();
			
			// Joins with commas and no trailing comma: [a, b, c] becomes "a,b,c", and a single tag
			// gives just its name.
			for (int i = 0; i < selectedTags.size(); i++) {
				Log.i(TAG, "==mclickTagList.get(i)=="+selectedTags.get(i));
				tag.append(selectedTags.get(i));
				if(i!=(selectedTags.size()-1)){
					tag.append(",");
				}
			}
			Log.i(TAG, "==tag=="+tag.toString());
			RequestParams params = ApiUrls.geturlParamsList(context);
			params.put("tag", tag.toString());
			RequestParams requestParams = ApiUrls.getSorturlParams(params);
			Log.i(TAG, "==requestParams=="+requestParams.toString());
			JsonHttpClient.postJsonInfo(this, requesturl, requestParams,
					new RegisterTagCallback(this));
		}else{
			ToastUtils.showShortText(context, "至少选择一个注册标签");
		}
		
	}

	void loginEaseMob(String username,String password){
		// Login runs asynchronously, and the result goes to EaseLoginCallback, which receives the
		// same credentials.
		com.easemob.chat.EMChatManager.getInstance().login(username, password, new EaseLoginCallback(this, username, password));
		
	}
	
	/**
	 * Failures from the server fetches below surface as EaseMobException, which the caller has to
	 * handle.
	 */
	final void syncContacts() throws com.easemob.exceptions.EaseMobException {
		// 获取好友username
		List<String> usernames = com.easemob.chat.EMContactManager.getInstance().getContactUserNames();
		com.easemob.util.EMLog.d("roster", "contacts size: " + usernames.size());
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) {
			User user = new User();
			user.setUsername(username);
			// No nick is set on this User before setLetter runs, so its header letter comes from
			// the username.
			setLetter(username, user);
			userlist.put(username, user);
		}
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		newFriends.setNick(getString(R.string.Application_and_notify));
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
		
		
		// The same map is stored in the application and, as a list of its values, saved through
		// UserDao.
		UseekApplication.getInstance().setContactList(userlist);
		System.out.println("----------------" + userlist.values().toString());
		com.easemob.chatuidemo.db.UserDao dao = new com.easemob.chatuidemo.db.UserDao(UKRegisterTagActivity.this);
		dao.saveContactList(new ArrayList<User>(userlist.values()));
		// The blacklist is fetched from the server and saved through the chat SDK, then the groups
		// are fetched as well.
		List<String> blackList = com.easemob.chat.EMContactManager.getInstance().getBlackListUsernamesFromServer();
		com.easemob.chat.EMContactManager.getInstance().saveBlackList(blackList);
		com.easemob.chat.EMGroupManager.getInstance().getGroupsFromServer();
	}

	
	/**
	 * Sets the index header: empty for item_new_friends, "#" when the name starts with a digit
	 * (for example "9abc"), otherwise the uppercased first letter of the pinyin target of the
	 * first character. That falls back to "#" when it is outside a–z. headerName must be
	 * non-empty, because charAt(0) throws on an empty string.
	 */
	protected void setLetter(String username, User user) {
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
			user.setHeader(((com.easemob.util.HanziToPinyin.Token) com.easemob.util.HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0)).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
	

}
