/*
 * Shows one group's profile, loaded from the server by the "id" intent extra, and adapts the
 * screen to the viewer's role: non-members get a join button, members can leave and invite, and
 * admins can open group management. loadGroupInfo runs on create and on every resume. Its success
 * stores the parsed UKGroupInfo in groupInfo, and bindGroupInfo then fills the views; several
 * click cases do nothing while groupInfo is still null. Join, quit, report and the notify switch
 * each post a request and pass the response through LoginCheckUtil. The modified flag decides
 * whether leaving the screen returns the updated groupInfo as RESULT_OK.
 */
package com.brametec.useek.group.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.HomeActivity;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.constants.KeyValues;
import com.brametec.useek.constants.UKFunConstants;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImMessageUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LoginCheckUtil;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UKJoinGroupActivity extends UKBaseActivity implements View.OnClickListener {

	private String TAG = UKJoinGroupActivity.class.getSimpleName();
	private TextView descView;
	private TextView createdTimeView;
	private LinearLayout membersLayout;
	private LinearLayout adminLayout;
	private TextView sendButton;
	private TextView countView;
	private TextView manageView;
	private String groupId;
	private LinearLayout manageLayout;
	private LinearLayout inviteLayout;
	private TextView adminNameView;
	private ImageView photoView;
	private TitleBar titleBar;
	/**
	 * Null until the first successful profile load, and replaced by a fresh parse on every later
	 * load.
	 */
	UKGroupInfo groupInfo;
	private LinearLayout notifyLayout;
	/**
	 * Set by a management result, a join or a quit. When true, the back key and the left title-bar
	 * button put groupInfo into the activity result before finishing.
	 */
	private boolean modified = false;
	private ImageView joinPhotoView;
	private LinearLayout blockMsgLayout;
	/**
	 * Mirrors the local per-user IM block setting for this group, stored through ImMessageUtils
	 * and not on the server.
	 */
	private CheckBox notNotifyBox;
	/**
	 * Filled from ApiUrls.mUserInfo while binding. It stays null when no user info is present, and
	 * it is the key used for the local block setting.
	 */
	private String currentUid = null;
	private LinearLayout blockRewardLayout;
	/**
	 * Mirrors the server-side notify value (info.notify == 1 means checked).
	 */
	CheckBox notifyBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_join_group);
		initViews();
		// initViews has already called finish() when the id is missing, but finish() does not end
		// onCreate, so this return stops a load that would have no id.
		if (groupId == null) {
			return;
		}
		showLoading();
		loadGroupInfo();
	}

	private void initViews() {
		// A missing extra counts as a broken launch: a toast is shown and the screen closes below.
		groupId = getIntent().getStringExtra("id");
		titleBar = new TitleBar(this);
		titleBar.rightView.setOnClickListener(this);
		titleBar.leftView.setOnClickListener(this);
		// 0 is View.VISIBLE, so the right title-bar button, which sends a report for this group,
		// is shown.
		titleBar.rightView.setVisibility(0);
		titleBar.rightView.setText("举报");
		if (groupId == null) {
			ToastUtils.showShortText(UKJoinGroupActivity.this, getString(R.string.data_error));
			finish();
		} else {
			// The image loader must be ready before bindGroupInfo displays any avatar.
			ImageLoaderHelper.init(this);// initialize image loader
			descView = (TextView) findViewById(R.id.group_join_desc_tv);
			createdTimeView = (TextView) findViewById(R.id.group_join_createdtime_tv);
			membersLayout = (LinearLayout) findViewById(R.id.group_join_mebers_ly);
			adminLayout = (LinearLayout) findViewById(R.id.group_join_admin_ly);
			sendButton = (TextView) findViewById(R.id.group_join_send_btn);
			countView = (TextView) findViewById(R.id.group_join_count_tv);
			manageView = (TextView) findViewById(R.id.group_manage_tv);
			manageLayout = (LinearLayout) findViewById(R.id.group_manage_ly);
			inviteLayout = (LinearLayout) findViewById(R.id.group_invite_ly);
			adminNameView = (TextView) findViewById(R.id.group_admin_name_tv);
			photoView = (ImageView) findViewById(R.id.group_photo_img);
			notifyLayout = (LinearLayout) findViewById(R.id.manage_notifi_ly);
			joinPhotoView = (ImageView) findViewById(R.id.join_photo_img);
			blockMsgLayout = (LinearLayout) findViewById(R.id.group_switch_block_groupmsg_ly);
			blockRewardLayout = (LinearLayout) findViewById(R.id.group_switch_block_reward_ly);
			notNotifyBox = (CheckBox) findViewById(R.id.group_not_notifi_cb);
			notifyBox = (CheckBox) findViewById(R.id.group_notifi_cb);
			// Every clickable view goes through the single onClick switch, keyed by view id.
			sendButton.setOnClickListener(this);
			manageView.setOnClickListener(this);
			inviteLayout.setOnClickListener(this);
			membersLayout.setOnClickListener(this);
			blockMsgLayout.setOnClickListener(this);
			blockRewardLayout.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the screen after the member, invite or management
		// screens return. It also runs right after onCreate on the first start.
		loadGroupInfo();
	}

	/**
	 * load the group infos from server
	 */
	public void loadGroupInfo() {
		RequestParams urlParamsList = ApiUrls
				.geturlParamsList(UKJoinGroupActivity.this);
		// The group id is added to the shared parameter set, then getSorturlParams builds the
		// final parameters; every request in this class uses the same two steps.
		urlParamsList.put("id", groupId);
		RequestParams shorturlParams = ApiUrls.getSorturlParams(urlParamsList);
		JsonHttpClient.postJsonInfo(UKJoinGroupActivity.this,
				ApiUrls.getGroupProfileUrl(), shorturlParams,
				new JsonHttpResponseHandler() {
					public void onSuccess(int code, Header[] h, JSONObject res) {
						hideLoading();
						try {
							// Only a ret equal to HTTPRES_RET_SUCCESS reads the data object. Any
							// other value falls through to the error path below.
							int ret = res.getInt(KeyValues.HTTPRES_KEY_RET);
							if (ret == KeyValues.HTTPRES_RET_SUCCESS) {
								JSONObject data = res
										.getJSONObject(KeyValues.HTTPRES_KEY_DATA);
								// For HTTP 200 this is 100*200+23 = 20023, passed to
								// showAlertDialog along with the data.
								int group = (100*code+23);
								LoginCheckUtil.showAlertDialog(UKJoinGroupActivity.this,group,data);
								// Replacing groupInfo here means local edits made in
								// onActivityResult are overwritten by the server values on the
								// next resume.
								groupInfo = UKGroupInfo.fromJSON(data);
								bindGroupInfo(groupInfo);
								return;
							}
							//服务器返回错误，根据错误进制进行登录询问
							int err = 10000*ret+100*code+23;
							LoginCheckUtil.showAlertDialog(UKJoinGroupActivity.this,err,res);
							try {
              					String retDesc = LoginCheckUtil.handleErrCode(UKJoinGroupActivity.this,err,ret);
              					if(retDesc!=null){
              					  ToastUtils.showShortText(UKJoinGroupActivity.this, retDesc);
              					  finish();
              					}
               				}catch (Exception e) {
               					e.printStackTrace();
                				}
						} catch (JSONException e) {
							// A missing ret or data key lands here. The loading indicator is
							// already hidden and the views stay as they were.
							e.printStackTrace();
						}
					}

					public void onFailure(int code, Header[] h,
							Throwable throwable, JSONObject res) {
						hideLoading();
						// Status 404 gives 40423. Nothing else changes on the screen.
						int err = 100*code+23;
						LoginCheckUtil.showAlertDialog(UKJoinGroupActivity.this, err, res);
					}
				});
	}

	/**
	 * bind group informations to view
	 * 
	 * @param info
	 */
	@SuppressLint("SimpleDateFormat")
	private void bindGroupInfo(UKGroupInfo info) {
		titleBar.titleView.setText(info.name);
		descView.setText(info.desc);
		countView.setText(info.member_count);
		// created is parsed as a long timestamp string before formatting.
		createdTimeView.setText(DateTimeUtils.formatTimestamp(null, Long.parseLong(info.created)));
		// calculate how many member images fit into the row
		int canShow = (AppUtils.getScreenWidth(UKJoinGroupActivity.this) - AppUtils.dpToPx(
				UKJoinGroupActivity.this, 160.0F)) / (AppUtils.dpToPx(UKJoinGroupActivity.this, 25.0F));
		// Indexes 0 to canMemberShow pass the check below, so canShow avatars appear; in the
		// example that is indexes 0 to 7, eight avatars.
		int canMemberShow = canShow - 1;
		// Binding runs on every reload, so old avatars are cleared first to avoid duplicates.
		membersLayout.removeAllViews();// clear the sub child views
		// The loop continues past the limit without adding views, so only the first canShow
		// members are shown.
		for (int i = 0; i < info.listmembers.size(); i++) { // add the user
															// image views
			if (i <= canMemberShow) {
				View itemView = LayoutInflater.from(UKJoinGroupActivity.this)
						.inflate(R.layout.uk_home_receive_item, null);
				ImageView photo = (ImageView) itemView
						.findViewById(R.id.rec_item_photo_img);
				ImageLoaderHelper.display(info.listmembers.get(i).getAvatar(), photo);
				membersLayout.addView(itemView);
			}
		}
		// Shown by default and hidden again only for non-members. A role other than -1, 0 or 1
		// leaves the other three views as the layout set them.
		notifyLayout.setVisibility(View.VISIBLE);
		/* show the controls for the user's role in the group */
		if (info.role == -1) { // not a member
			manageLayout.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
			inviteLayout.setVisibility(View.GONE);
			notifyLayout.setVisibility(View.GONE);
		} else if (info.role == 0) { // member, not admin
			manageLayout.setVisibility(View.VISIBLE);
			manageView.setText(getString(R.string.uk_out_group));
			inviteLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else if (info.role == 1) { // is admin
			manageLayout.setVisibility(View.VISIBLE);
			manageView.setText(getString(R.string.uk_manage_group));
			inviteLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}
		// joinPhotoView shows the group avatar; photoView next to the admin name shows the
		// founder's avatar.
		ImageLoaderHelper.display(info.avatar, joinPhotoView);
		if (info.founder != null) {
			adminNameView.setText(info.founder.getUsername());
			ImageLoaderHelper.display(info.founder.getAvatar(), photoView);
		}
		if (ApiUrls.mUserInfo != null) {
			currentUid = ApiUrls.mUserInfo.uid;
			// The block state is read per user and per group IM id, with false passed as the
			// default.
			if (!ImMessageUtils.isGroupMsgBlocked(UKJoinGroupActivity.this, currentUid,
					groupInfo.im_id, false)) {
				notNotifyBox.setChecked(false);
			} else {
				notNotifyBox.setChecked(true);
			}
		}
		// Any value other than 1 leaves the box unchecked.
		if(info.notify==1){
			notifyBox.setChecked(true);
		}else{
			notifyBox.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Mirrors onKeyDown: the result is set only when something changed, and the screen closes
		// either way.
		case R.id.titlebar_left_tv:
			if (modified) {
				returnResult();
			}
			finish();
			break;
		case R.id.titlebar_right_tv:
			reportGroup(groupId);
			break;
		case R.id.group_join_mebers_ly:
			/* open the group members activity */
			Intent intent = new Intent(UKJoinGroupActivity.this,
					UKGroupMemberActivity.class);
			intent.putExtra("id", groupId);
			startActivity(intent);
			break;
		// The whole groupInfo goes as an extra, so UKGroupInfo must implement Serializable or
		// Parcelable for putExtra to accept it.
		case R.id.group_invite_ly:/* open the friend select activity */
			intent = new Intent(UKJoinGroupActivity.this,
					UKGroupInviteFriendActivity.class);
			intent.putExtra("groupinfo", groupInfo);
			startActivity(intent);
			break;
		// Sends the opposite of the box state. The box is not toggled here; setNotify updates it
		// once the request succeeds.
		case R.id.group_switch_block_reward_ly:
			if (groupInfo == null) {
				break;
			}
			if(notifyBox.isChecked()){
				setNotify("0");
			}else{
				setNotify("1");
			}
			break;
		// Unlike the notify switch, this toggles at once and writes only local state, with no
		// server request.
		case R.id.group_switch_block_groupmsg_ly:
			if (groupInfo == null) {
				break;
			}
			if (notNotifyBox.isChecked()) {
				notNotifyBox.setChecked(false);
				ImMessageUtils.setGroupMsgBlocked(UKJoinGroupActivity.this,currentUid, groupInfo.im_id, false);
			} else {
				notNotifyBox.setChecked(true);
				ImMessageUtils.setGroupMsgBlocked(UKJoinGroupActivity.this, currentUid, groupInfo.im_id, true);
			}
			break;
		// Role 0 quits at once, with no confirmation step in this code. Role 1 opens management
		// with request code 0, which onActivityResult handles. Other roles do nothing.
		case R.id.group_manage_tv:
			if (groupInfo == null) {
				break;
			}
			if (groupInfo.role == 0) {
				quitGroup();
			} else if(groupInfo.role==1){
				intent = new Intent(UKJoinGroupActivity.this,
						UKGroupManageActivity.class);
				intent.putExtra("groupinfo", groupInfo);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.group_join_send_btn:
			// joinGroup runs only when this call returns false.
			if (!BannerNavigator.redirectToLoginIfNeeded(UKJoinGroupActivity.this)) {
				joinGroup();
			}
			break;
		}
	}
	
	/**
	 * Posts a report with biz "group" and the given id. The outcome is shown only as a toast, and
	 * no loading indicator is used.
	 */
	private void reportGroup(String biz_id){
		RequestParams urlParamsList = ApiUrls.geturlParamsList(this); 
		urlParamsList.put("biz", "group");
		urlParamsList.put("biz_id", biz_id);
		RequestParams shorturlParams = ApiUrls.getSorturlParams(urlParamsList);
		JsonHttpClient.postJsonInfo(
				(Context)this,
				ApiUrls.getUKShareReportTaskUrl(), shorturlParams, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {				
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// For status 200 this is 11000*200 = 2200000; the 100*0+0 terms add nothing.
					int err = 11000*statusCode+100*0+0;
					//判断http是否回应成功
					if(statusCode!=200){
						try {
	          					String retDesc = LoginCheckUtil.handleErrCode(UKJoinGroupActivity.this,err,statusCode);
	          					if(retDesc!=null){
	          						ToastUtils.showShortText(UKJoinGroupActivity.this, retDesc);
	          					}
	           				}catch (Exception e) {
	           					e.printStackTrace();
	            				}
						return;
					}

					int ret = response.getInt(KeyValues.HTTPRES_KEY_RET);

	            	if (ret != KeyValues.HTTPRES_RET_SUCCESS) {
	            		// ret is folded in as hundreds: ret 5 with status 200 gives 2200500.
	            		err = 11000*statusCode+100*ret+0;
						try {
	          					String retDesc = LoginCheckUtil.handleErrCode(UKJoinGroupActivity.this,err,ret);
	          					if(retDesc!=null){
	          						ToastUtils.showShortText(UKJoinGroupActivity.this, retDesc);
	          					}
	           				}catch (Exception e) {
	           					e.printStackTrace();
	            				}
						return;
	            	}else{
	            		ToastUtils.showShortText(UKJoinGroupActivity.this, "已发送举报");
	            	}
				}catch ( JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				int err = 11000*statusCode+100*0+0;
				LoginCheckUtil.showAlertDialog(UKJoinGroupActivity.this, err, errorResponse);
			}
		});
	}

	/**
	 * Sets the result but does not finish; every caller calls finish() itself.
	 */
	private void returnResult() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("groupinfo", groupInfo);
		this.setResult(RESULT_OK, resultIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling in super is skipped and
		// this path alone decides the result.
		if (keyCode == event.KEYCODE_BACK) {
			if (modified) {
				returnResult();
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the management screen, request code 0, changes anything here.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:
			if (data != null) {
				String desc = data.getStringExtra("desc");
				String url = data.getStringExtra("url");
				String pwd = data.getStringExtra("pwd");
				// Each non-empty extra updates both the view and groupInfo and marks modified.
				// Empty or missing extras leave the old values.
				if (!TextUtils.isEmpty(desc)) {
					descView.setText(desc);
					groupInfo.desc = desc;
					modified = true;
				}
				if (!TextUtils.isEmpty(url)) {
					ImageLoaderHelper.display(url, joinPhotoView);
					groupInfo.avatar = url;
					modified = true;
				}
				if (!TextUtils.isEmpty(pwd)) {
					// The password has no view on this screen, so only the model changes.
					groupInfo.password = pwd;
					modified = true;
				}
				// The update broadcast goes out whenever data is non-null, even if no field
				// changed.
				Intent intent = new Intent();
				intent.setAction("com.useek.update.group");
				sendBroadcast(intent);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Called only from onClick after a null check on groupInfo, because groupInfo.id is read
	 * below. notify is "1" or "0".
	 */
	private void setNotify(final String notify){
		showLoading();
		RequestParams urlParamsList = ApiUrls.geturlParamsList(this);
		urlParamsList.put("notify", notify);
		urlParamsList.put("id", groupInfo.id);
		RequestParams shorturlParams = ApiUrls.getSorturlParams(urlParamsList);
		JsonHttpClient.postJsonInfo(this,ApiUrls.getGroupSttingNotify(), shorturlParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				hideLoading();
				// For status 200 this is 800012.
				int err = 4000*statusCode+100*0+12;
				String retDesc;
				try {
					// A non-null description is shown as a toast. A null one means success, and the
					// box and stored value take the new setting.
					retDesc = LoginCheckUtil.handleErrCode(UKJoinGroupActivity.this,err,response);
					if(retDesc!=null){
	          			ToastUtils.showShortText(UKJoinGroupActivity.this, retDesc);
	          		}else{
	          			groupInfo.notify = "1".equals(notify) ? 1 : 0;
	          			notifyBox.setChecked("1".equals(notify));
	          		}
	           	}catch (Exception e) {
	            e.printStackTrace();
	            }
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// On failure the box and groupInfo.notify keep their old values, and both a toast
				// and the alert dialog are shown.
				hideLoading();
				ToastUtils.showShortText(UKJoinGroupActivity.this, getString(R.string.set_fail));
				int err = 4000*statusCode+100*0+12;
				LoginCheckUtil.showAlertDialog(UKJoinGroupActivity.this, err, errorResponse);
			}
			
		});
	}
	/**
	 * 退群
	 */
	private void quitGroup(){
		showLoading();
		RequestParams urlParamsList = ApiUrls.geturlParamsList(this);
		urlParamsList.put("id", groupId);
		RequestParams shorturlParams = ApiUrls.getSorturlParams(urlParamsList);
		JsonHttpClient.postJsonInfo((Context)this,
				ApiUrls.getGroupOutUrl(), shorturlParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				hideLoading();
				// For status 200 this is 2000025.
				int err =10000*statusCode+100*0+25;
				String retDesc;
				try {
					retDesc = LoginCheckUtil.handleErrCode(UKJoinGroupActivity.this,err,response);
					if(retDesc!=null){
	          			ToastUtils.showShortText(UKJoinGroupActivity.this, retDesc);
	          		}else{
	          			// finish() only schedules the close, so the broadcasts and the
	          			// HomeActivity flag below still run.
	          			modified = true;
						returnResult();
						finish();
						Intent intent = new Intent();
						intent.setAction(UKFunConstants.UPDATE_MINE);
						sendBroadcast(intent);
						HomeActivity.isMainUpdate = true;
						intent = new Intent();
						intent.setAction(UKFunConstants.UPDATE_GROUP);
						sendBroadcast(intent);
	          		}
	           	}catch (Exception e) {
	            e.printStackTrace();
	            }
				}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				hideLoading();
				int err =10000*statusCode+100*0+25;
				LoginCheckUtil.showAlertDialog(UKJoinGroupActivity.this, err, errorResponse);
			}
		});
	}
	/**
	 * 加群
	 */
	private void joinGroup(){
		showLoading();
		RequestParams urlParamsList = ApiUrls.geturlParamsList(this);
		urlParamsList.put("id", groupId);
		RequestParams shorturlParams = ApiUrls.getSorturlParams(urlParamsList);
		JsonHttpClient.postJsonInfo((Context)this,
				ApiUrls.getGroupJoinUrl(), shorturlParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				hideLoading();
				// For status 200 this is 1200013.
				int err =6000*statusCode+100*0+13;
				String retDesc;
				try {
					retDesc = LoginCheckUtil.handleErrCode(UKJoinGroupActivity.this,err,response);
					if(retDesc!=null){
	          			ToastUtils.showShortText(UKJoinGroupActivity.this, retDesc);
	          		}else{
	          			// The result is set directly instead of through returnResult. The chat
	          			// screen gets the same groupInfo and its IM id, and this screen closes
	          			// after it is started.
	          			modified = true;
						Intent resultIntent = new Intent();
						resultIntent.putExtra("groupinfo",groupInfo);
						UKJoinGroupActivity.this.setResult(RESULT_OK,resultIntent);
						Intent intent = new Intent();
						intent.setAction(UKFunConstants.UPDATE_GROUP);
						sendBroadcast(intent);
						intent = new Intent(UKJoinGroupActivity.this,
								UKGroupChatActivity.class);
						intent.putExtra("group", groupInfo);
						intent.putExtra("im_id", groupInfo.im_id);
						startActivity(intent);
						HomeActivity.isMainUpdate = true;
						finish();	          			
	          		}
	           	}catch (Exception e) {
	            e.printStackTrace();
	            }
				}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				hideLoading();
				int err =6000*statusCode+100*0+13;
				LoginCheckUtil.showAlertDialog(UKJoinGroupActivity.this, err, errorResponse);
			}
		});
	}
}
