/*
 * Shows the applicants for one task and lets the current user act on them, picking a layout from
 * the role the server returns. onCreate looks up the views and reads the task id, type, status and
 * coin from the launching Intent. It then posts the applicant-list request if a user is logged in,
 * and both pull-to-refresh and a broadcast for the same task id repeat that request. The bind
 * methods read the shared taskReceiveList field to fill a four-step progress strip, the user's own
 * application row and one of two list adapters. postReceiveAction posts each action on an
 * application, choosing the endpoint from one of four ACTION_ codes.
 */
package com.brametec.useek.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.model.TaskReceiveList.TaskReceiveRecord;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class UKReceiveListActivity extends UKBaseActivity {
	
	/**
	 * Log tag used by bindRoleView and onActivityResult.
	 */
	private static final String TAG = "==UKReceiveListActivity";
	
	/**
	 * Registered in initViews and unregistered in onDestroy, so broadcasts are heard for the whole
	 * life of the activity, including while it is in the background.
	 */
	private MsgReceiver msgReceiver;
	Context context = this;
	
	/**
	 * Action codes for postReceiveAction. Each one picks a server endpoint and is handed to
	 * ReceiveActionCallback together with the record.
	 */
	private static final int ACTION_FINISH = 1000;
	private static final int ACTION_AGREE = 1001;
	private static final int ACTION_THANK = 1002;
	private static final int ACTION_ADOPT = 1003;
	
	/**
	 * Read from the "type" extra, -1 when absent. Only 0 shows the right-hand title button.
	 */
	private int type = -1;
	String taskId;
	private String uid;
	/**
	 * From the "status" extra, default 1. In the publisher's rows the agree button is live only
	 * when this is 1 and nobody has been agreed. onActivityResult declares a local String status
	 * that shadows this field.
	 */
	private int status;
	PullToRefreshScrollView scrollView;
	int coin = 0;
	TaskReceiveList taskReceiveList;
	/**
	 * loadReceiveList sends nothing while this is true.
	 */
	boolean requesting = false;
	
	/**
	 * Set by bindReceiveList and ReceivePublishAdapter.getView when any record's agreed equals
	 * UK_COMMON_TRUE_FLAG. Rows read it to swap agree buttons for the disabled wait state.
	 */
	boolean hasAgreed = false;
	/**
	 * Read in getView: when true, a finished agreed row shows the paid heart state even if it is
	 * not adopted.
	 */
	boolean hasThanked = false;
	
	/**
	 * Four-step progress strip: icons, lines between consecutive steps, labels and time stamps.
	 * bindPeriodSteps turns them orange.
	 */
	private View stateLy;
	private ImageView stateImg1;
	private ImageView stateImg2;
	private ImageView stateImg3;
	private ImageView stateImg4;
	
	private TextView stateLine1;
	private TextView stateLine2;
	private TextView stateLine3;
	
	private TextView stateTv1;
	private TextView stateTv2;
	private TextView stateTv3;
	private TextView stateTv4;
	
	private TextView stateTime1;
	private TextView stateTime2;
	private TextView stateTime3;
	private TextView stateTime4;
	
	/**
	 * Views of the single own-application row. They use the same ids as the row layout of
	 * ReceivePublishAdapter.
	 */
	private View publishWayLy;
	private View publishWayItemLy;
	private ImageView publishWayUserImg;
	private TextView publishWayUsername;
	private ImageView publishStatusImg;
	private TextView publishTimeTv;
	private TextView publishContentTv;
	private View publishCoinLy;
	private TextView publishCoinTv;
	private View finishBtnLy;
	private View letterManLy;
	private ImageView finishBtnImg;
	private ImageView letterManImg;
	private TextView finishBtnTv;
	private TextView letterManTv;
	private ListView publishWayListView;
	
	/**
	 * Plain applicant list, used for the other-user and receiver roles.
	 */
	private View receiveListLy;
	private TextView receiveListTitle;
	private ListView receiveListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run first, because loadIntentData attaches the refresh listener to
		// scrollView. initTitleBar must come after loadIntentData because it reads type.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_enlist);
		initViews();
		loadIntentData();
		initTitleBar();
		
	}
	
	/**
	 * Only type 0 shows the right-hand title button, which is wired to ReceiveDetailClickListener.
	 */
	public void initTitleBar(){
		TitleBar mTitleBar = null;
		mTitleBar = new TitleBar(this, R.id.title);
		mTitleBar.titleView.setText(getString(R.string.receive_publishlist_title));
		if (type == 0){
			mTitleBar.rightView.setVisibility(View.VISIBLE);
			mTitleBar.rightView.setText("悬赏详情");
			mTitleBar.rightView.setOnClickListener(new ReceiveDetailClickListener(UKReceiveListActivity.this));
		}
	}
	
	private void initViews(){
		// This registration is paired with the unregister in onDestroy, not with onPause.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.useek.custom.msg");
		msgReceiver = new MsgReceiver();
		registerReceiver(msgReceiver, intentFilter);
		// The image loader is initialised before any adapter or bindReceiveInfo calls
		// ImageLoaderHelper.display.
		ImageLoaderHelper.init(this);
		
		scrollView = (PullToRefreshScrollView)findViewById(R.id.receivelist_scrollview);
		
		stateLy = (View)findViewById(R.id.receive_state_ly);
		stateImg1 = (ImageView)findViewById(R.id.receive_state_img1);
		stateImg2 = (ImageView)findViewById(R.id.receive_state_img2);
		stateImg3 = (ImageView)findViewById(R.id.receive_state_img3);
		stateImg4 = (ImageView)findViewById(R.id.receive_state_img4);
		
		stateLine1 = (TextView)findViewById(R.id.receive_state_line1);
		stateLine2 = (TextView)findViewById(R.id.receive_state_line2);
		stateLine3 = (TextView)findViewById(R.id.receive_state_line3);
		
		AppUtils.setWidthOneEleventh(context, stateImg1);
		AppUtils.setWidthOneEleventh(context, stateImg2);
		AppUtils.setWidthOneEleventh(context, stateImg3);
		AppUtils.setWidthOneEleventh(context, stateImg4);
		AppUtils.setWidthOneEighth(context, stateLine1);
		AppUtils.setWidthOneEighth(context, stateLine2);
		AppUtils.setWidthOneEighth(context, stateLine3);
		
		stateTv1 = (TextView)findViewById(R.id.receive_state_tv1);
		stateTv2 = (TextView)findViewById(R.id.receive_state_tv2);
		stateTv3 = (TextView)findViewById(R.id.receive_state_tv3);
		stateTv4 = (TextView)findViewById(R.id.receive_state_tv4);
		
		stateTime1 = (TextView)findViewById(R.id.receive_state_time1);
		stateTime2 = (TextView)findViewById(R.id.receive_state_time2);
		stateTime3 = (TextView)findViewById(R.id.receive_state_time3);
		stateTime4 = (TextView)findViewById(R.id.receive_state_time4);
		
		publishWayLy = (View)findViewById(R.id.receive_publishway_ly);
		publishWayItemLy = (View)findViewById(R.id.receive_publishwayitem_ly);
		publishWayUserImg = (ImageView)findViewById(R.id.receive_publishway_userimg);
		publishWayUsername = (TextView)findViewById(R.id.receive_publishway_username);
		publishStatusImg = (ImageView)findViewById(R.id.receice_publishway_statusimg);
		publishTimeTv = (TextView)findViewById(R.id.receice_publishway_time);
		publishContentTv = (TextView)findViewById(R.id.receice_publishway_content);
		publishCoinLy = (View)findViewById(R.id.receice_publishway_coin_ly);
		publishCoinTv = (TextView)findViewById(R.id.receice_publishway_cion);
		
		finishBtnLy = (View)findViewById(R.id.receice_finishbtn_ly);
		letterManLy = (View)findViewById(R.id.receice_lettermainman_ly);
		finishBtnImg = (ImageView)findViewById(R.id.receice_finishbtn_img);
		letterManImg = (ImageView)findViewById(R.id.receice_lettermainman_img);
		finishBtnTv = (TextView)findViewById(R.id.receice_finishbtn_tv);
		letterManTv = (TextView)findViewById(R.id.receice_lettermainman_tv);
		
		// getView applies the same width helpers to every adapter row, so the own-application row
		// and the list rows get the same button widths.
		AppUtils.setHalfWidth(context, finishBtnLy);
		AppUtils.setThirdWidth(context, letterManLy);
		
		publishWayListView = (ListView)findViewById(R.id.receive_publishway_listview);
		
		
		receiveListLy = (View)findViewById(R.id.receive_list_ly);
		receiveListTitle = (TextView)findViewById(R.id.receive_list_title);
		receiveListView = (ListView)findViewById(R.id.receive_listView);
	}
	
	/**
	 * The loading dialog starts first. The request goes out only when ApiUrls.mUserInfo is set,
	 * but the refresh listener is attached either way.
	 */
	private void loadIntentData(){
		Intent intent = getIntent();
		this.type = intent.getIntExtra("type", -1);
		this.taskId = intent.getStringExtra("taskid");
		this.uid = intent.getStringExtra("uid");
		// Defaults to 1 when the extra is absent.
		this.status = intent.getIntExtra("status", 1);
		startLoadingDialog();
		
		this.coin = intent.getIntExtra("coin", 0);
		if (ApiUrls.mUserInfo != null){
			loadReceiveList();
		}
		
		scrollView.setOnRefreshListener(new ReceiveListRefreshListener(UKReceiveListActivity.this));
		
	}
	
	/**
	 * Builds the common parameter list and adds task_id before getSorturlParams, so that call sees
	 * the task id. The callback receives the activity.
	 */
	final void loadReceiveList(){
		if (!requesting){
			RequestParams params = ApiUrls.geturlParamsList(context);
			params.put("task_id", taskId);
			
			params = ApiUrls.getSorturlParams(params);
			JsonHttpClient.postJsonInfo(this, ApiUrls.getUKReceiveManUrl(), params, new ReceiveListLoadCallback(UKReceiveListActivity.this));
		}
	}
	
	/**
	 * Requires taskReceiveList to be non-null, since role and mListReceive are read directly. A
	 * role that matches none of the three constants leaves the page unchanged.
	 */
	protected void bindRoleView(){
		
		Log.i(TAG, "mReceiveInfo.role==" + taskReceiveList.role);
		
		
		if (taskReceiveList.role == ApiUrls.REC_ROLE_OTHER){
			//其他用户
			stateLy.setVisibility(View.GONE);
			publishWayLy.setVisibility(View.GONE);
			// The title embeds the record count, for example 3 records give a title containing 3.
			receiveListTitle.setText("共有" + taskReceiveList.mListReceive.size() + "人揭榜");
			bindOtherList();
		}else if (taskReceiveList.role == ApiUrls.REC_ROLE_RECEIVEMAN){
			//接单人
			stateLy.setVisibility(View.VISIBLE);
			publishWayLy.setVisibility(View.VISIBLE);
			// Hidden here. bindReceiveInfo shows it again only when the own record's cash is above
			// 0.
			publishCoinLy.setVisibility(View.GONE);
			bindReceiverView();
		}else if (taskReceiveList.role == ApiUrls.REC_ROLE_MASTER){
			//发布人
			bindMasterView();
		}
	}
	
	/**
	 * Order: progress strip, then the user's own application, then the plain list of all
	 * applicants.
	 */
	private void bindReceiverView(){
		if (taskReceiveList != null){
			bindPeriodSteps();
			bindReceiveInfo();
			bindOtherList();
		}
	}
	
	/**
	 * Publisher path: progress strip, then the list of applicants with action buttons.
	 */
	private void bindMasterView(){
		if (taskReceiveList != null){
			bindPeriodSteps();
			bindReceiveList();
		}
	}
	
	/**
	 * An empty list hides publishWayLy with INVISIBLE, which keeps its space. stateLy stays as the
	 * layout set it.
	 */
	private void bindReceiveList(){
		if (taskReceiveList.mListReceive.size() > 0){
			stateLy.setVisibility(View.VISIBLE);
			publishWayLy.setVisibility(View.VISIBLE);
			publishWayListView.setVisibility(View.VISIBLE);
			publishWayItemLy.setVisibility(View.GONE);
			receiveListLy.setVisibility(View.GONE);
			// This scan runs before the adapter is built, so hasAgreed is already set when the
			// first row binds.
			for (int i = 0; i < taskReceiveList.mListReceive.size(); i++){
				TaskReceiveRecord record = taskReceiveList.mListReceive.get(i);
				if (record != null && record.agreed == ApiUrls.UK_COMMON_TRUE_FLAG){
					hasAgreed = true;
				}
			}
			ReceivePublishAdapter publishAdapter = new ReceivePublishAdapter(context, taskReceiveList);
			publishWayListView.setAdapter(publishAdapter);
			publishAdapter.notifyDataSetChanged();
		}else{
			publishWayLy.setVisibility(View.INVISIBLE);
		}
	}
	
	private void bindPeriodSteps(){
		int orangeColor = getResources().getColor(R.color.public_orangebg_color);
		if (taskReceiveList.period == 0 || taskReceiveList.period == 1){
			setStepState(stateImg1, R.drawable.task_icon_step1_on, stateTv1, stateLine1);
		}else if (taskReceiveList.period == 2){
			setStepState(stateImg1, R.drawable.task_icon_step1_on, stateTv1, stateLine1);
			setStepState(stateImg2, R.drawable.task_icon_step2_on, stateTv2, stateLine2);
		}else if (taskReceiveList.period == 3){
			setStepState(stateImg1, R.drawable.task_icon_step1_on, stateTv1, stateLine1);
			setStepState(stateImg2, R.drawable.task_icon_step2_on, stateTv2, stateLine2);
			setStepState(stateImg3, R.drawable.task_icon_step3_on, stateTv3, stateLine3);
		}else if (taskReceiveList.period == 4){
			setStepState(stateImg1, R.drawable.task_icon_step1_on, stateTv1, stateLine1);
			setStepState(stateImg2, R.drawable.task_icon_step2_on, stateTv2, stateLine2);
			setStepState(stateImg3, R.drawable.task_icon_step3_on, stateTv3, stateLine3);
			setStepState(stateImg4, R.drawable.task_icon_step4_on, stateTv4, null);
		}
		// A period_time length from 1 to 4 fills that many time labels in order. A longer array
		// fills none. Each entry must parse as a long.
		if (taskReceiveList.period_time.length > 0){
			if (taskReceiveList.period_time.length == 1){
				setPeriodTime(stateTime1, 0);
			}else if (taskReceiveList.period_time.length == 2){
				setPeriodTime(stateTime1, 0);
				setPeriodTime(stateTime2, 1);
			}else if (taskReceiveList.period_time.length == 3){
				setPeriodTime(stateTime1, 0);
				setPeriodTime(stateTime2, 1);
				setPeriodTime(stateTime3, 2);
			}else if (taskReceiveList.period_time.length == 4){
				setPeriodTime(stateTime1, 0);
				setPeriodTime(stateTime2, 1);
				setPeriodTime(stateTime3, 2);
				setPeriodTime(stateTime4, 3);
			}
		}
	}
	
	/**
	 * Step 4 passes null for line because no line follows the last step.
	 */
	private void setStepState(ImageView img, int resId, TextView tv, TextView line){
		int orangeColor = getResources().getColor(R.color.public_orangebg_color);
		img.setImageResource(resId);
		tv.setTextColor(orangeColor);
		if (line != null){
			line.setBackgroundColor(orangeColor);
		}
	}
	
	/**
	 * 设置步骤时间
	 * @param tv
	 * @param pos
	 */
	private void setPeriodTime(TextView tv, int pos){
		// Long.parseLong throws NumberFormatException on a non-numeric entry, and nothing here
		// catches it.
		String timeStr = DateTimeUtils.formatTimestamp(null, Long.parseLong(taskReceiveList.period_time[pos]));
		tv.setVisibility(View.VISIBLE);
		tv.setText(DateTimeUtils.formatRelativeTime(timeStr));
	}
	
	/**
	 * 绑定接单人的数据
	 */
	private void bindReceiveInfo(){
		//设置接单用户信息
		ImageLoaderHelper.display(taskReceiveList.receive.user.getAvatar(), publishWayUserImg);
		// receive, receive.user and receive.task_user are read without null checks, so the
		// response must carry the receive record.
		publishWayUserImg.setOnClickListener(new ReceiveUserInfoClickListener(UKReceiveListActivity.this));
		publishWayUsername.setText(taskReceiveList.receive.user.getUsername());
		
		// The contact details come from task_user, not from receive.user. They are captured as
		// finals for the contact listener at the end.
		final String messageUserId = taskReceiveList.receive.task_user.uid;
		final String messageUsername = taskReceiveList.receive.task_user.username;
		final String mobile = taskReceiveList.receive.task_user.mobile;
		// Button states once agreed: not finished and not adopted gives the finish action;
		// finished but not adopted gives a disabled wait label; finished and adopted gives the
		// heart state. Finished 0 with adopted 1 matches no branch and leaves the button as it
		// was.
		if (taskReceiveList.receive.agreed == ApiUrls.UK_COMMON_TRUE_FLAG){
			publishStatusImg.setVisibility(View.VISIBLE);
			finishBtnLy.setVisibility(View.VISIBLE);
			
			if (taskReceiveList.receive.finished == 0 && taskReceiveList.receive.adopted == 0){
				finishBtnTv.setText(getResources().getString(R.string.receive_publishway_offpublishtxt));
				finishBtnImg.setImageDrawable(getResources().getDrawable(R.drawable.task_icon_done));
				finishBtnLy.setOnClickListener(new TaskFinishedClickListener(UKReceiveListActivity.this, messageUserId, messageUsername));
			}else if (taskReceiveList.receive.finished == 1){
				if (taskReceiveList.receive.adopted == 0){
					setDisabledState(finishBtnTv, R.string.receive_publishway_waitadoptedtxt, 
							finishBtnImg, R.drawable.task_icon_done, finishBtnLy, R.drawable.button_green);
				}else{
					setHeartState(finishBtnTv, R.string.receive_publishway_seemoneydtxt, finishBtnImg, finishBtnLy);
				}
			}
			
		}else{
			publishStatusImg.setVisibility(View.GONE);
			finishBtnLy.setVisibility(View.GONE);
		}
		
		// The created time follows the same parse rule as the period times.
		String timeStr = DateTimeUtils.formatTimestamp(null, Long.parseLong(taskReceiveList.receive.created));
		publishTimeTv.setText(DateTimeUtils.formatRelativeTime(timeStr));
		publishContentTv.setText(taskReceiveList.receive.content);
		// When cash is 0 or less, the coin layout stays hidden as bindRoleView left it.
		if (taskReceiveList.receive.cash > 0){
			publishCoinLy.setVisibility(View.VISIBLE);
			publishCoinTv.setText("¥ " + AppUtils.formatToInt(taskReceiveList.receive.cash));
		}
		
		letterManTv.setText(getResources().getString(R.string.receive_publishway_lettermantxt));
		letterManLy.setOnClickListener(new ReceiveActionClickListener(UKReceiveListActivity.this, messageUserId, messageUsername, mobile));
	}
	
	/**
	 * An empty list uses INVISIBLE, so the section keeps its space.
	 */
	private void bindOtherList(){
		if (taskReceiveList.mListReceive.size() > 0){
			receiveListLy.setVisibility(View.VISIBLE);
			EnlistAdapter mEnlistAdapter = new EnlistAdapter(context, taskReceiveList);
			receiveListView.setAdapter(mEnlistAdapter);
			mEnlistAdapter.notifyDataSetChanged();
		}else{
			receiveListLy.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Publisher's per-applicant rows with action buttons, rebuilt as a new adapter on each bind.
	 * The activity field gives holders of the adapter, such as the listeners built with this, a
	 * reference to the enclosing activity.
	 */
	class ReceivePublishAdapter extends BaseAdapter{
		
		final UKReceiveListActivity activity = UKReceiveListActivity.this;
		
		private LayoutInflater inflater;
		private TaskReceiveList taskReceiveList;

		public ReceivePublishAdapter(Context context, TaskReceiveList trl){
			this.taskReceiveList = trl;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Returns 0 when built with null, but getItem and getView assume a non-null list.
			return taskReceiveList != null ? taskReceiveList.mListReceive.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return taskReceiveList.mListReceive.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep what earlier rows set. Only branches that assign a value
			// overwrite it.
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.uk_receive_publishway, null);
			}
			
			ImageView userImg = AppUtils.findCachedView(view, R.id.receive_publishway_userimg);
			TextView usernameTv = AppUtils.findCachedView(view, R.id.receive_publishway_username);
			ImageView statusImg = AppUtils.findCachedView(view, R.id.receice_publishway_statusimg);
			TextView timeTv = AppUtils.findCachedView(view, R.id.receice_publishway_time);
			TextView contentTv = AppUtils.findCachedView(view, R.id.receice_publishway_content);
			View finishBtnLy = AppUtils.findCachedView(view, R.id.receice_finishbtn_ly);
			View letterManLy = AppUtils.findCachedView(view, R.id.receice_lettermainman_ly);
			ImageView finishBtnImg = AppUtils.findCachedView(view, R.id.receice_finishbtn_img);
			TextView finishBtnTv = AppUtils.findCachedView(view, R.id.receice_finishbtn_tv);
			View coinLy = AppUtils.findCachedView(view, R.id.receice_publishway_coin_ly);
			TextView coinTv = AppUtils.findCachedView(view, R.id.receice_publishway_cion);
			
			// Widths are applied on every bind, recycled rows included.
			AppUtils.setHalfWidth(context, finishBtnLy);
			AppUtils.setThirdWidth(context, letterManLy);
			
			TaskReceiveRecord mReceiveRecord = taskReceiveList.mListReceive.get(position);
			// A null record or null user returns the row unbound, so a recycled row still shows
			// the previous applicant.
			if (mReceiveRecord != null){
				UserInfo userInfo = mReceiveRecord.user;
				if (userInfo != null){
					ImageLoaderHelper.display(userInfo.getAvatar(), userImg);
					userImg.setOnClickListener(new ReceiveUserInfoItemClickListener(this, userInfo));
					
					usernameTv.setText(userInfo.getUsername());
					String timeStr = DateTimeUtils.formatTimestamp(null, Long.parseLong(mReceiveRecord.created));
					timeTv.setText(DateTimeUtils.formatRelativeTime(timeStr));
					contentTv.setText(mReceiveRecord.content);
					// Both branches set the coin visibility, so a recycled row never keeps an old
					// amount visible.
					if (mReceiveRecord.cash > 0){
						coinLy.setVisibility(View.VISIBLE);
						coinTv.setText("¥ " + String.valueOf(AppUtils.formatToInt(mReceiveRecord.cash)));
					}else{
						coinLy.setVisibility(View.GONE);
					}
					
					// hasAgreed is an activity field shared by every row, not a per-row flag. It
					// is set before binding when any record is agreed, so rows that are not
					// agreed take the disabled "wait" branch.
					if (mReceiveRecord.agreed == ApiUrls.UK_COMMON_TRUE_FLAG){
						//已经同意接榜
						hasAgreed = true;
						statusImg.setVisibility(View.VISIBLE);
						// For a finished agreed row, a thank already given or an adoption shows
						// the paid heart state. Otherwise the confirm button gets
						// AffirmDoneClickListener for this record.
						if (mReceiveRecord.finished == 1){
							//已点击任务完成按钮
							if (hasThanked){
								setHeartState(finishBtnTv, R.string.receive_publishway_paymoneyedtxt, finishBtnImg, finishBtnLy);
							}else{
								if (mReceiveRecord.adopted == 1){
									setHeartState(finishBtnTv, R.string.receive_publishway_paymoneyedtxt, finishBtnImg, finishBtnLy);
								}else{
									finishBtnImg.setImageResource(R.drawable.task_icon_done);
									finishBtnTv.setText(getResources().getString(R.string.receive_publishway_affirmtxt));
									finishBtnLy.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
									finishBtnLy.setOnClickListener(new AffirmDoneClickListener(this, userInfo, mReceiveRecord));
								}
							}
						}else{
							//未点击任务完成按钮
							if (hasAgreed){
								// hasAgreed was set true just above, so an agreed but unfinished
								// row shows the disabled wait state.
								setDisabledState(finishBtnTv, R.string.receive_publishway_waittxt, finishBtnImg, 
										R.drawable.task_icon_flag, finishBtnLy, R.drawable.button_green);
							}else{
								setThankState(finishBtnLy, finishBtnImg, finishBtnTv, mReceiveRecord);
								
							}
						}
						
					}else{
						statusImg.setVisibility(View.GONE);
						//暂未同意
						if (hasAgreed){
							//已同意过其他人的接单
							setDisabledState(finishBtnTv, R.string.receive_publishway_waittxt, finishBtnImg, 
								R.drawable.task_icon_flag, finishBtnLy, R.drawable.button_green);
							// The setDisabledState above is followed by setThankState or a second
							// setDisabledState, which replace its text, icon and background.
							// setThankState's listener makes the button clickable again.
							if (mReceiveRecord.thanked == 0){
								setThankState(finishBtnLy, finishBtnImg, finishBtnTv, mReceiveRecord);
							}else{
								setDisabledState(finishBtnTv, R.string.receive_publishway_thankedtxt, finishBtnImg, 
										R.drawable.task_icon_heart, finishBtnLy, R.drawable.btn_orange_selector);
							}
							
						}else{
							//未同意过其他人的接单
							if (status == 1){
								//任务状态可接单
								finishBtnTv.setText(getResources().getString(R.string.receive_publishway_agreedtxt));
								// With nobody agreed yet, this agree button is live only while
								// status is 1, and PayClickListener receives the record.
								finishBtnLy.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
								finishBtnLy.setOnClickListener(new PayClickListener(this, mReceiveRecord));
							}else{
								setDisabledState(finishBtnTv, R.string.receive_publishway_agreedtxt, finishBtnImg, 
										R.drawable.task_icon_done, finishBtnLy, R.drawable.button_green);
							}
						}
					}
					
					// Every row with a user gets the contact button, whatever its agreed state.
					letterManLy.setOnClickListener(new ContactClickListener(this, userInfo, mReceiveRecord));
				}
			}
			return view;
		}
		
	}
	
	/**
	 * Orange thank button for one record. Setting the listener makes the view clickable again
	 * after an earlier setDisabledState.
	 */
	public void setThankState(View finishBtnLy, ImageView finishBtnImg, TextView finishBtnTv, TaskReceiveRecord mReceiveRecord){
		finishBtnLy.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_orange_selector));
		finishBtnImg.setImageDrawable(getResources().getDrawable(R.drawable.task_icon_heart));
		finishBtnTv.setText(getResources().getString(R.string.receive_publishway_thanktxt));
		finishBtnLy.setOnClickListener(new ReceiveAdoptClickListener(UKReceiveListActivity.this, mReceiveRecord));
	}
	
	/**
	 * Read-only rows: avatar, name, relative time, and a mark shown only when agreed equals the
	 * true flag. There are no action buttons.
	 */
	class EnlistAdapter extends BaseAdapter{

		final UKReceiveListActivity activity = UKReceiveListActivity.this;

		private LayoutInflater inflater;
		private TaskReceiveList taskReceiveList;

		public EnlistAdapter(Context context, TaskReceiveList trl){
			this.taskReceiveList = trl;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return taskReceiveList != null ? taskReceiveList.mListReceive.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return taskReceiveList.mListReceive.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.uk_activity_enlist_item, null);
			}
			
			ImageView photoImg = AppUtils.findCachedView(view, R.id.enlist_photo_img);
			TextView usernameTv = AppUtils.findCachedView(view, R.id.enlist_username_tv);
			TextView markTv = AppUtils.findCachedView(view, R.id.enlist_mark_tv);
			TextView timeTv = AppUtils.findCachedView(view, R.id.enlist_time_tv);
			
			TaskReceiveRecord mReceiveRecord = taskReceiveList.mListReceive.get(position);
			if (mReceiveRecord != null){
				UserInfo userInfo = mReceiveRecord.user;
				if (userInfo != null){
					ImageLoaderHelper.display(userInfo.getAvatar(), photoImg);
					photoImg.setOnClickListener(new UserInfoItemClickListener(this, userInfo));
					
					usernameTv.setText(userInfo.getUsername());
					String timeStr = DateTimeUtils.formatTimestamp(null, Long.parseLong(mReceiveRecord.created));
					timeTv.setText(DateTimeUtils.formatRelativeTime(timeStr));
					
					// Both branches set the mark, so a recycled row never keeps an old mark.
					if (mReceiveRecord.agreed == ApiUrls.UK_COMMON_TRUE_FLAG){
						markTv.setVisibility(View.VISIBLE);
					}else{
						markTv.setVisibility(View.GONE);
					}
				}
			}
			return view;
		}
		
	}
	
	/**
	 * A broadcast with this action whose taskid extra equals this page's taskId reloads the list.
	 * Other task ids are ignored.
	 */
	private class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 拿intent中的action来判断后台推送消息
			String action = intent.getAction();			
			if (action.equals("com.useek.custom.msg")) {
				String intentTaskId = intent.getStringExtra("taskid");
				// equals is called on the extra, so the broadcast must carry a taskid.
				if (intentTaskId.equals(taskId)){
					//刷新页面
					loadReceiveList();
				}
			}
		}
	}
	
	/**
	 * ACTION_FINISH always uses taskReceiveList.receive.id and ignores record. The other actions
	 * use record.id, and leave out receive_id when record is null. receive_id is added before
	 * getSorturlParams. The callback gets both action and record.
	 */
	void postReceiveAction(int action, TaskReceiveRecord record){
		startLoadingDialog();
		String url = null;
		RequestParams params = ApiUrls.geturlParamsList(UKReceiveListActivity.this);
		if (action == ACTION_FINISH){
			params.put("receive_id", String.valueOf(taskReceiveList.receive.id));
			url = ApiUrls.getUKReceiveFinishUrl();
		}else{
			if (record != null){
				params.put("receive_id", String.valueOf(record.id));
			}
			if (action == ACTION_AGREE){
				url = ApiUrls.getUKReceiveAgreeUrl();
			}else if (action == ACTION_ADOPT){
				url = ApiUrls.getUKReceiveAdoptUrl();
			}else if (action == ACTION_THANK){
				url = ApiUrls.getUKReceiveThankUrl();
			}
		}
		JsonHttpClient.postJsonInfo(this, url, ApiUrls.getSorturlParams(params), new ReceiveActionCallback(UKReceiveListActivity.this, action, record));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 100 is handled. Result 0 with status "9000", or result 1 with status
		// "0", posts ACTION_AGREE with the record returned under recinfo. Any other combination
		// does nothing.
		switch (requestCode) {
		case 100:
			switch (resultCode) {
			case 0:
				if (data != null) {
					TaskReceiveRecord record = (TaskReceiveRecord)data.getSerializableExtra("recinfo");
					String status = data.getStringExtra("status");

					if (TextUtils.equals(status, "9000")) {
						postReceiveAction(ACTION_AGREE, record);
					} 
				}

				break;
			case 1:
				if (data != null) {
					TaskReceiveRecord record = (TaskReceiveRecord)data.getSerializableExtra("recinfo");
					String status = data.getStringExtra("status");
					Log.i(TAG, "xxx-status:" + status);
					if (TextUtils.equals(status, "0")) {
						postReceiveAction(ACTION_AGREE, record);
					}
				}
				break;
			default:
				break;
			}

			break;
		}
	}
	
	
	/**
	 * Builds two JSON strings with Gson. The extras hold the sender's username and avatar from
	 * ApiUrls.mUserInfo, which must be non-null. The content maps title to content, desc to img,
	 * plus the task id, an optional msgtype and biz "4". With msgType null, content has four keys.
	 * Both strings go to seedMsg with the receiver and roomName.
	 */
	void sendReceiveMsg(String title, String desc, String taskId, String receiver, String roomName, String msgType){
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("username", ApiUrls.mUserInfo.username);
		extras.put("avatar", ApiUrls.mUserInfo.avatar);
		Gson gson = new Gson();
		String jsonExtras = gson.toJson(extras);
		
		Map<String, String> m = new HashMap<String, String>();
		m.put("content", title);
		m.put("img", desc);
		m.put("task_id", taskId);
		if (msgType != null){
			m.put("msgtype", msgType);
		}
		m.put("biz", String.valueOf(4));
		String content = gson.toJson(m);
		
		seedMsg(receiver, roomName, jsonExtras, content);
	}
	
	/**
	 * Opens UKWebViewActivity with the wallet URL and a fixed title under the mUrlTitle extra.
	 */
	protected void openWallet(){
		Intent intent = new Intent(context, UKWebViewActivity.class);
		intent.putExtra("url", ApiUrls.getUKMyselfWalletUrl(context));
		intent.putExtra("mUrlTitle", "我的钱包");
		startActivity(intent);
	}
	
	/**
	 * Alpha 128 out of 255 draws the new background at about half opacity. The view becomes
	 * non-focusable and non-clickable, so an earlier listener stays attached but gets no taps
	 * until a later setOnClickListener makes the view clickable again.
	 */
	private void setDisabledState(TextView tv, int resId, ImageView img, int imgResId, View ly, int bgResId){
		tv.setText(getResources().getString(resId));
		img.setImageResource(imgResId);
		ly.setBackgroundDrawable(getResources().getDrawable(bgResId));
		ly.getBackground().setAlpha(128);
		ly.setFocusable(false);
		ly.setClickable(false);
	}
	
	/**
	 * Starts ChatActivity with the extras userId, username and phone.
	 */
	final void openChat(String uid, String username, String mobile){
		Intent intent = new Intent(context, ChatActivity.class); 
		intent.putExtra("userId", uid);
		intent.putExtra("username", username);
		intent.putExtra("phone", mobile);
		startActivity(intent);
	}
	
	/**
	 * Sets full alpha on the current background, then installs the green background and
	 * ReceiveListRetryClickListener. The new listener makes a previously disabled button clickable
	 * again.
	 */
	private void setHeartState(TextView tv, int resid, ImageView img, View ly){
		tv.setText(getResources().getString(resid));
		img.setImageDrawable(getResources().getDrawable(R.drawable.task_icon_heart));
		ly.getBackground().setAlpha(255);
		ly.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
		ly.setOnClickListener(new ReceiveListRetryClickListener(UKReceiveListActivity.this));
	}
	
	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call made in initViews.
		super.onDestroy();
		if (msgReceiver != null){
			unregisterReceiver(msgReceiver);
		}
	}
}
