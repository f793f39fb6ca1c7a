/*
 * Shows the detail page of one task, identified by the "task_id" intent extra. It first binds
 * whatever Task it already has: one from the intent, replaced by a copy from the local serialized
 * cache if one exists. It then posts a detail request whose callback object receives the server
 * response. fillDetail and updateRewardSteps turn the shared taskInfo into the header, reward,
 * audio, receivers row, tags, step indicator, commit-button label and the recRole used for
 * sharing. onClick repeats the same status/period branching to decide what the commit button does.
 * Comments are sent through sendComment and shown by CommentAdapter with a nested ReplyAdapter,
 * while a broadcast receiver reloads the page or posts an automatic comment.
 */
package com.brametec.useek.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.model.AudioInfo;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.model.RecommendUserList;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.TaskCommentBean;
import com.brametec.useek.model.TaskCommentBean.TaskComment;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.emoji.EmojiConverter;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.AudioPlayer;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.ImageCycleView;
import com.brametec.useek.widget.ReceiveItemHolder;
import com.brametec.useek.widget.TagView;
import com.brametec.useek.widget.TextViewFixTouchConsume;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UKUseekDetailActivity extends UKBaseActivity implements
		View.OnClickListener {
	static final String TAG = UKUseekDetailActivity.class.getSimpleName();
	private TitleBar titleBar;
	/**
	 * Obtained once per activity instance; the same service object is handed to the share dialog
	 * and asked for an SSO handler in onActivityResult, so both must use this field.
	 */
	private UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	PullToRefreshScrollView refreshScrollView;
	ScrollView scrollView;
	private RelativeLayout contentLayout;
	private ImageView photoView;
	private TextView usernameTv;
	private TextView timeTv;
	private TextView contentTv;
	private TextView addressTv;
	private TextView coinTv;
	private TextView moneyTv;
	private TextView uTv;
	private TextView countmanTv;
	private Button commitBtn;
	private LinearLayout receiveLayout;
	private LinearLayout receiveContentLayout;
	private LinearLayout userLayout;
	private RelativeLayout mapLayout;
	private TextView notDataTv;
	private TextView rewardIngTv;
	private TextView rewardSelectTv;
	private TextView rewardCompleteTv;
	private View rewardIngView;
	private View rewardSelectView;
	private View rewardCompleteView;
	private TextView secondTv;
	private ImageView voicePlayBtn;
	private LinearLayout voicePlayLayout;
	private TagView tagView;
	private LinearLayout receiveListLayout;
	LinearLayout commentLayout;
	TextView commentCountTv;
	private ListView commentListView;
	CommentAdapter commentAdapter;
	EditText messageInput;

	private ImageCycleView imageCycleView;
	private AudioPlayer audioPlayer;
	private MessageReceiver messageReceiver;
	private Button sendBtn;// 发送消息

	private final int CODE_NONE = 0;
	private final int CODE_ONE = 1;
	private final int CODE_TWO = 2;

	/**
	 * Alias of this, handed to dialogs, image helpers and the emoji converter from inside inner
	 * classes where a plain this would mean the inner object.
	 */
	Context activityContext = this;
	Task taskInfo = null;
	/**
	 * Backing list shared by reference with CommentAdapter. fillDetail replaces its contents on
	 * every bind, and loadMoreComments uses its last element's id as the paging cursor.
	 */
	List<TaskCommentBean.TaskComment> commentList = new ArrayList<TaskComment>();
	/**
	 * 0 means a comment on the task itself; ApiUrls.INT_COMMENT_REPLY and ApiUrls.INT_REPLY_REPLY
	 * select the reply forms. The send button passes this value and replyTarget unchanged to
	 * sendComment.
	 */
	int commentType = 0;
	int replyType;
	TaskCommentBean.TaskComment replyTarget = null;
	private AnimationDrawable voiceAnimation = null;
	private int sendStatus = CODE_NONE;
	/**
	 * Written by updateRewardSteps and by the commit-button handler, then read when the share
	 * dialog opens from the title bar.
	 */
	private int recRole;// 当前登录者角色（发布者或接单者）

	private String taskId = null;
	/**
	 * While true, loadDetail returns without issuing a request.
	 */
	boolean isLoading = false;

	int hiddenHeight = 0;
	int recordLimit = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_useek_detail);
		initViews();
		initTitleBar();

		// initViews can call finish() and return before commentLayout is assigned (no task id), so
		// the keyboard listener is attached only when the layout was actually found.
		if (commentLayout != null)
			commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new KeyboardLayoutListener(this));
	}

	/**
	 * The right-hand title view becomes the "more" button; its click reaches onClick under
	 * titlebar_right_tv and opens the share dialog with the current recRole.
	 */
	public void initTitleBar() {
		titleBar = new TitleBar(this, R.id.title);
		titleBar.titleTv.setText(R.string.detail_title);
		titleBar.rightTv.setVisibility(View.VISIBLE);
		titleBar.rightTv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.topbar_more_select));
		titleBar.rightTv.setOnClickListener(this);
	}

	private void initViews() {
		// The receiver is registered before the task-id check, so even an activity that finishes
		// immediately has a registered receiver; onDestroy unregisters it whenever the field is
		// set.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.useek.custom.msg");
		intentFilter.addAction("com.useek.share");
		messageReceiver = new MessageReceiver();
		registerReceiver(messageReceiver, intentFilter);

		// The intent's Task may be null. It is only a first display source and is overwritten
		// below by a cached copy and later by the server response.
		taskInfo = (Task) getIntent().getSerializableExtra("taskinfo");
		taskId = getIntent().getStringExtra("task_id");
		// Without an id nothing can be requested or cached, so the page closes. Every field
		// assigned after this point stays null in that case.
		if (taskId == null) {
			finish();
			return;
		}

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.verticalScrollView1);
		refreshScrollView.setPullLoadEnabled(true);
		ImageLoaderHelper.init(this);
		scrollView = refreshScrollView.getRefreshableView();

		contentLayout = (RelativeLayout) findViewById(R.id.detail_content_ly);
		notDataTv = (TextView) findViewById(R.id.detail_not_data_tv);
		coinTv = (TextView) findViewById(R.id.detail_coin_tv);
		moneyTv = (TextView) findViewById(R.id.detail_money_tv);
		uTv = (TextView) findViewById(R.id.detail_u_tv);
		usernameTv = (TextView) findViewById(R.id.detail_username_tv);
		timeTv = (TextView) findViewById(R.id.detail_time_tv);
		contentTv = (TextView) findViewById(R.id.detail_content_tv);
		addressTv = (TextView) findViewById(R.id.detail_address_tv);
		countmanTv = (TextView) findViewById(R.id.detail_countman_tv);
		commitBtn = (Button) findViewById(R.id.detail_commit_btn);
		photoView = (ImageView) findViewById(R.id.detail_photo_img);
		receiveLayout = (LinearLayout) findViewById(R.id.detail_receive_ly);
		userLayout = (LinearLayout) findViewById(R.id.detail_user_ly);
		receiveContentLayout = (LinearLayout) findViewById(R.id.detail_receive_content_ly);
		tagView = (TagView) findViewById(R.id.detail_tag_view);
		imageCycleView = (ImageCycleView) findViewById(R.id.viewPager);
		receiveListLayout = (LinearLayout) findViewById(R.id.detail_receivelist_ly);
		mapLayout = (RelativeLayout) findViewById(R.id.detail_map_ly);

		rewardIngTv = (TextView) findViewById(R.id.detail_reward_ing_tv);
		rewardSelectTv = (TextView) findViewById(R.id.detail_reward_select_tv);
		rewardCompleteTv = (TextView) findViewById(R.id.detail_reward_completa_tv);
		rewardIngView = findViewById(R.id.detail_reward_ing_view);
		rewardSelectView = findViewById(R.id.detail_reward_select_view);
		rewardCompleteView = findViewById(R.id.detail_reward_completa_view);

		voicePlayLayout = (LinearLayout) findViewById(R.id.detail_voiceplay_ly);
		voicePlayBtn = (ImageView) findViewById(R.id.detail_voiceplay_btn);
		secondTv = (TextView) findViewById(R.id.detail_second_tv);// 语音秒数

		commentLayout = (LinearLayout) findViewById(R.id.detail_commnet_ly);
		commentListView = (ListView) findViewById(R.id.detail_commnet_listview);
		commentCountTv = (TextView) findViewById(R.id.detail_commnet_count_tv);
		sendBtn = (Button) findViewById(R.id.btn_send);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);

		commitBtn.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		voicePlayLayout.setOnClickListener(this);
		photoView.setOnClickListener(this);
		receiveListLayout.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		// The cache key is the simple class name followed by the id, e.g. task id "123" gives
		// "UKUseekDetailActivity123". A cached Task found under that key takes precedence over the
		// one from the intent.
		DatabaseTables databaseTables = new DatabaseTables(this);
		String useekDetailKeyName = UKUseekDetailActivity.class
				.getSimpleName() + taskId;
		FileCacheBean fileCacheBean = DatabaseTables.getSerializableFromDatabases(
				databaseTables.getSqlSerial(),
				new String[] { useekDetailKeyName });
		if (fileCacheBean != null) {
			Task task = (Task) fileCacheBean.obj;
			if (task != null) {
				taskInfo = task;
			}
		}

		// Binding before the request lets the page show cached or intent data immediately instead
		// of an empty layout while the network call runs.
		if (taskInfo != null) {
			bindTask();
		}

		// onResume calls loadDetail as well, so on first launch the request is issued from both
		// places unless isLoading is already true.
		loadDetail();

		tagView.setOnTagClickListener(new DetailTagClickListener(this));

		refreshScrollView
				.setOnRefreshListener(new DetailPullRefreshListener(this));

		// Created last; it is used only when the voice layout is clicked, which cannot happen
		// before the layout is shown.
		audioPlayer = new AudioPlayer(this);
	}

	/**
	 * Reloading on every return to the foreground lets status changes made on other screens
	 * (receiving, selecting) appear here without a manual refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadDetail();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		this.finish();
		if (messageReceiver != null)
			unregisterReceiver(messageReceiver);
	}

	/**
	 * Builds the common parameters, adds the task id, then passes them through getSorturlParams to
	 * produce the request that is actually posted. DetailDataCallback holds this activity to
	 * deliver the result.
	 */
	public void loadDetail() {
		if (isLoading)
			return;

		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("task_id", taskId);
		RequestParams param = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(this, ApiUrls.getUseekDateilUrl(), param,
				new DetailDataCallback(this));
	}

	/**
	 * The image carousel is visible only when there is at least one photo URL; otherwise it is
	 * hidden, so an empty array and a null array behave the same.
	 */
	private void bindPhotos() {
		if (taskInfo.photo != null && taskInfo.photo.length > 0) {
			imageCycleView.setVisibility(View.VISIBLE);
			imageCycleView.setImageUrls(taskInfo.photo, cycleListener, 2, 0);
		} else {
			imageCycleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Non-private so other classes in the package can rebind after new data arrives; the null
	 * check lets them call it unconditionally.
	 */
	final void bindTask() {
		if (taskInfo != null) {
			bindPhotos();
			fillDetail();
		}
	}

	/**
	 * Requires a non-null taskInfo, which bindTask guarantees. Every section is re-set on each
	 * call, because the method runs again after cache, network and refresh loads.
	 */
	private void fillDetail() {
		UserInfo user = taskInfo.user;
		if (user != null) {
			ImageLoaderHelper.display(user.getAvatar(), photoView);
			usernameTv.setText(user.getUsername());
		}

		// created is first turned into a formatted timestamp and then into relative wording such
		// as minutes or days ago.
		timeTv.setText(DateTimeUtils.formatRelativeTime(DateTimeUtils
				.formatTimestamp(null, taskInfo.created)));
		contentTv.setText(taskInfo.content);
		// An empty or null location shows the fixed placeholder text in gray with the "off" map
		// background and gray pin; otherwise the location is blue with the "on" map and pin.
		if (TextUtils.isEmpty(taskInfo.location)) {
			addressTv.setText("来自火星");// 为空类似 ‘来自火星’
			addressTv.setTextColor(getResources().getColor(
					R.color.public_graytxt_color));
			AppUtils.setLeftDrawable(activityContext, addressTv,
					R.drawable.icon_location_g);
			mapLayout.setBackgroundResource(R.drawable.task_map_off);
		} else {
			addressTv.setText(taskInfo.location);
			addressTv.setTextColor(getResources().getColor(
					R.color.public_bluetxt_color));
			mapLayout.setBackgroundResource(R.drawable.task_map_on);
			AppUtils.setLeftDrawable(activityContext, addressTv,
					R.drawable.icon_location);
		}

		// Coins take precedence: with total_coin 0 and total_cash 50 the value shows "50" with the
		// money label; with total_coin 20 it shows "20" with the U label and ignores cash.
		if (taskInfo.total_coin > 0) {
			coinTv.setText(String.valueOf(AppUtils.formatToInt(taskInfo.total_coin)));
			moneyTv.setVisibility(View.GONE);
			uTv.setVisibility(View.VISIBLE);
		} else {
			coinTv.setText(String.valueOf(AppUtils.formatToInt(taskInfo.total_cash)));
			moneyTv.setVisibility(View.VISIBLE);
			uTv.setVisibility(View.GONE);
		}

		// The audio clip is cached under its md5 with an .amr suffix in the audio directory. When
		// that file is missing, a download is requested through DetailExtraCallback, and the play
		// handler refuses to play until the file exists.
		if (taskInfo.audioInfo == null) {
			voicePlayLayout.setVisibility(View.GONE);
		} else {
			voicePlayLayout.setVisibility(View.VISIBLE);
			secondTv.setText(String.valueOf(taskInfo.audioInfo.second) + '"');
			// 判断本地是否有语音缓存
			String audioFile = StorageUtils.getAudioDir() + File.separator
					+ taskInfo.audioInfo.md5 + ".amr";
			File file = new File(audioFile);
			if (!file.exists()) {
				// 本地没有缓存时下载语音文件
				JsonHttpClient.upAudioFile(this, taskInfo.audioInfo.name,
						taskInfo.audioInfo.md5 + ".arm",
						new DetailExtraCallback(this));
			}

		}

		// count decides visibility, but the loop below walks recUserList, so recUserList must be
		// non-null whenever count is positive.
		RecommendUserList taskUserList = taskInfo.taskUserList;
		if (taskUserList != null && taskUserList.count > 0) {
			notDataTv.setVisibility(View.GONE);
			// Clearing first keeps repeated binds from stacking duplicate avatars in the row.
			receiveContentLayout.removeAllViews();
			receiveLayout.setVisibility(View.VISIBLE);
			countmanTv.setText(getString(R.string.detail_rec_count,
					taskUserList.count));

			// 计算countmanTv的宽度
			int countmanTvWidth = (int) countmanTv.getPaint().measureText(
					countmanTv.getText().toString());

			// 一行能显示的接榜人个数
			int searchTagMaxSize = (AppUtils.getScreenWidth(this) - AppUtils
					.dpToPx(this, 50.0f) - countmanTvWidth)
					/ AppUtils.dpToPx(this, 42.0f) - 1;
			// The row capacity is (screen width − 50dp − width of the count text) / 42dp − 1,
			// using integer division. Example at 3x density: (1080 − 150 − 180) / 126 = 5, minus 1
			// is 4. The loop breaks only when i exceeds 4, so indices 0–4 give five avatars, one
			// more than the computed value.
			for (int i = 0; i < taskUserList.recUserList.size(); i++) {
				if (i > searchTagMaxSize) {
					break;
				}

				ReceiveItemHolder itemHolder = new ReceiveItemHolder(this);
				itemHolder.bind(taskUserList.recUserList.get(i));
				receiveContentLayout.addView(itemHolder.itemView);
			}
		} else {
			receiveLayout.setVisibility(View.GONE);
			notDataTv.setVisibility(View.VISIBLE);
		}

		// With no tags the tag view is left untouched, so it keeps whatever tags an earlier bind
		// set.
		if (taskInfo.tag != null && taskInfo.tag.length > 0) {
			List<String> showList = new ArrayList<String>();
			for (String tag : taskInfo.tag) {
				showList.add(tag);
			}
			tagView.setTags(showList);
		}

		// Besides the step visuals, this sets recRole and the commit label, so it must run after
		// taskInfo has been replaced.
		updateRewardSteps();

		// The adapter wraps commentList itself, so the clear/addAll below is what changes the
		// visible rows.
		if (taskInfo.comment != null) {
			commentAdapter = new CommentAdapter(commentList, this);
			commentListView.setAdapter(commentAdapter);
			commentListView.setOnItemClickListener(commentItemListener);
			commentAdapter.notifyDataSetChanged();
		}

		if (taskInfo.comment != null && commentAdapter == null) {
			commentAdapter = new CommentAdapter(
					taskInfo.comment.mTaskComModels, this);
			commentListView.setAdapter(commentAdapter);
		}

		// When the count is positive, the server's list replaces commentList entirely, which also
		// drops any pages that loadMoreComments appended earlier. A count of zero hides the whole
		// comment block.
		if (taskInfo.comment != null && taskInfo.comment.count > 0) {
			commentLayout.setVisibility(View.VISIBLE);
			commentCountTv.setText(getString(R.string.detail_comment_count,
					taskInfo.comment.count));
			commentList.clear();
			commentList.addAll(taskInfo.comment.mTaskComModels);

			if (commentList != null && commentList.size() > 0) {
				commentAdapter.notifyDataSetChanged();
			}
		} else {
			commentLayout.setVisibility(View.GONE);
		}

		// This final check decides the empty-state text, overriding the earlier settings: it is
		// shown only when there are neither receivers nor comments.
		if ((taskUserList != null && taskUserList.count > 0)
				|| (taskInfo.comment != null && taskInfo.comment.count > 0)) {
			notDataTv.setVisibility(View.GONE);
		} else {
			notDataTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * status 1 runs the period switch; any other status draws all three steps off and shows the
	 * finished label. Step 1 is on for periods 0–4, step 2 for periods 2–4, and step 3 only for
	 * period 4. A period outside 0–4 leaves the views and recRole as they were.
	 */
	private void updateRewardSteps() {
		int period = taskInfo.period;
		if (taskInfo.status == 1)
		{
			switch (period) {
			case 0: {
				rewardIngView
						.setBackgroundResource(R.drawable.task_step1_on);
				rewardIngTv.setTextColor(getResources().getColor(
						R.color.public_orangetxt_color));
				rewardCompleteTv.setTextColor(getResources().getColor(
						R.color.common_gred));
				rewardCompleteView
						.setBackgroundResource(R.drawable.task_step3_off);
				rewardSelectTv.setTextColor(getResources().getColor(
						R.color.common_gred));
				rewardSelectView
						.setBackgroundResource(R.drawable.task_step2_off);

				// The owner is the logged-in user whose uid equals the task's uid; with no
				// logged-in user, everyone is treated as a receiver.
				if (ApiUrls.mUserInfo != null
						&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid)) // 悬赏方
				{
					commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					recRole = ApiUrls.REC_ROLE_MASTER;
				} else {
					recRole = ApiUrls.REC_ROLE_RECEIVEMAN;
					commitBtn
							.setText(getString(R.string.detail_rec_commit_ing));// 进行中(揭榜)
				}

				break;
			}
			case 1: {

				rewardIngView
						.setBackgroundResource(R.drawable.task_step1_on);
				rewardIngTv.setTextColor(getResources().getColor(
						R.color.public_orangetxt_color));
				rewardCompleteTv.setTextColor(getResources().getColor(
						R.color.common_gred));
				rewardCompleteView
						.setBackgroundResource(R.drawable.task_step3_off);
				rewardSelectTv.setTextColor(getResources().getColor(
						R.color.common_gred));
				rewardSelectView
						.setBackgroundResource(R.drawable.task_step2_off);

				if (ApiUrls.mUserInfo != null
						&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid)) // 悬赏方
				{
					commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					recRole = ApiUrls.REC_ROLE_MASTER;
				} else {
					recRole = ApiUrls.REC_ROLE_RECEIVEMAN;
					// At period 1, a user who has already received the task sees the "my received"
					// label instead of the receive prompt.
					if (taskInfo.is_receive == 1) {
						commitBtn
								.setText(getString(R.string.detail_rec_commit_myrec));// 我接的悬赏（我的接榜）
					} else {
						commitBtn
								.setText(getString(R.string.detail_rec_commit_ing));// 进行中(揭榜)
					}
				}

				break;
			}

			case 2: {
				rewardIngView
						.setBackgroundResource(R.drawable.task_step1_on);
				rewardIngTv.setTextColor(getResources().getColor(
						R.color.public_orangetxt_color));
				rewardCompleteTv.setTextColor(getResources().getColor(
						R.color.common_gred));
				rewardCompleteView
						.setBackgroundResource(R.drawable.task_step3_off);
				rewardSelectTv.setTextColor(getResources().getColor(
						R.color.public_orangetxt_color));
				rewardSelectView
						.setBackgroundResource(R.drawable.task_step2_on);

				if (ApiUrls.mUserInfo != null
						&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid)) {
					// 悬赏方
					commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					recRole = ApiUrls.REC_ROLE_MASTER;
				} else {
					recRole = ApiUrls.REC_ROLE_RECEIVEMAN;
					// At periods 2 and 3, is_agreed == 1 marks this user as the chosen receiver;
					// otherwise the selection label is shown.
					if (taskInfo.is_agreed == 1) {
						commitBtn.setText("已指定你为揭榜人");
					} else {
						commitBtn
								.setText(getString(R.string.detail_rec_commit_select));// 进行中(选榜)
					}
				}

				break;
			}

			case 3: {
				rewardIngView
						.setBackgroundResource(R.drawable.task_step1_on);
				rewardIngTv.setTextColor(getResources().getColor(
						R.color.public_orangetxt_color));
				rewardCompleteTv.setTextColor(getResources().getColor(
						R.color.common_gred));
				rewardCompleteView
						.setBackgroundResource(R.drawable.task_step3_off);
				rewardSelectTv.setTextColor(getResources().getColor(
						R.color.public_orangetxt_color));
				rewardSelectView
						.setBackgroundResource(R.drawable.task_step2_on);

				if (ApiUrls.mUserInfo != null
						&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid))// 悬赏方
				{
					commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					recRole = ApiUrls.REC_ROLE_MASTER;
				} else {
					recRole = ApiUrls.REC_ROLE_RECEIVEMAN;
					if (taskInfo.is_agreed == 1) {
						commitBtn.setText("已指定你为揭榜人");
					} else {
						commitBtn
								.setText(getString(R.string.detail_rec_commit_select));// 进行中(选榜)
					}
				}
				break;
			}

			case 4: {
				rewardIngView
						.setBackgroundResource(R.drawable.task_step1_on);
				rewardIngTv.setTextColor(getResources().getColor(
						R.color.public_orangetxt_color));
				rewardCompleteTv.setTextColor(getResources().getColor(
						R.color.public_orangetxt_color));
				rewardCompleteView
						.setBackgroundResource(R.drawable.task_step3_on);
				rewardSelectTv.setTextColor(getResources().getColor(
						R.color.public_orangetxt_color));
				rewardSelectView
						.setBackgroundResource(R.drawable.task_step2_on);

				if (ApiUrls.mUserInfo != null
						&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid))// 悬赏方
				{
					commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					recRole = ApiUrls.REC_ROLE_MASTER;
				} else {
					recRole = ApiUrls.REC_ROLE_RECEIVEMAN;
					// Both branches set the same completed label, so is_agreed makes no visible
					// difference at period 4.
					if (taskInfo.is_agreed == 1) {
						commitBtn
								.setText(getString(R.string.detail_rec_commit_completa));// 已完成
					} else {
						commitBtn
								.setText(getString(R.string.detail_rec_commit_completa));// 已完成
					}
				}
				break;
			}
			}
		} else {
			// The 0.4 alpha and orange background set here are not reset in the status-1 branch,
			// so they persist if the same button is later rebound with status 1.
			rewardIngView.setBackgroundResource(R.drawable.task_step1_off);
			rewardIngTv.setTextColor(getResources().getColor(
					R.color.common_gred));
			rewardCompleteTv.setTextColor(getResources().getColor(
					R.color.common_gred));
			rewardCompleteView.setBackgroundResource(R.drawable.task_step3_off);
			rewardSelectTv.setTextColor(getResources().getColor(
					R.color.common_gred));
			rewardSelectView.setBackgroundResource(R.drawable.task_step2_off);
			commitBtn.setText(getString(R.string.detail_rec_commit_finish));
			commitBtn.setBackgroundResource(R.drawable.button_orange);
			commitBtn.setAlpha(0.4f);

			if (ApiUrls.mUserInfo != null
					&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid))// 悬赏方
				recRole = ApiUrls.REC_ROLE_MASTER;
			else
				recRole = ApiUrls.REC_ROLE_RECEIVEMAN;
		}
	}

	/**
	 * 显示分享对话框
	 */

	private void showShareDialog(int recRole) {
		shareService.getConfig().setSinaCallbackUrl(
				"http://app.example/callback.php");

		// nameList and nameImage are parallel arrays matched by index. The map from
		// buildShareMediaMap is keyed by these same display strings, so any rename must be made in
		// both places.
		String[] nameList = { "微信好友", "微信朋友圈", "新浪微博", "QQ好友", "QQ空间" };
		int[] nameImage = {
				R.drawable.common_share_weixin_select,
				R.drawable.common_share_weixinquan_select,
				R.drawable.common_share_sina_select,
				R.drawable.common_share_qq_select,
				R.drawable.common_share_qzone_select };
		DialogUtils.showShareDialog(activityContext, taskInfo, shareService,
				buildShareMediaMap(), nameList, nameImage, recRole);
	}

	private Map<String, SHARE_MEDIA> buildShareMediaMap() {
		Map<String, SHARE_MEDIA> shareMediaMap = new HashMap<String, SHARE_MEDIA>();
		shareMediaMap.put("微信好友", SHARE_MEDIA.WEIXIN);
		shareMediaMap.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
		shareMediaMap.put("新浪微博", SHARE_MEDIA.SINA);
		shareMediaMap.put("QQ好友", SHARE_MEDIA.QQ);
		shareMediaMap.put("QQ空间", SHARE_MEDIA.QZONE);
		return shareMediaMap;
	}

	// 供同包的回调类保存下载的语音
	static boolean saveAudioFile(UKUseekDetailActivity activity, Object obj,
			Task taskInfo) {
		return activity.saveAudioFile(obj, taskInfo);
	}

	/**
	 * Returns true only when every step succeeds. A non-byte[] obj fails the cast and a null obj
	 * fails the write; both are caught and return false. An existing file at the md5 path is
	 * overwritten.
	 */
	private boolean saveAudioFile(Object obj, Task taskInfo) {
		boolean saveFlag = false;
		try {
			File audioDirFile = new File(StorageUtils.getAudioDir());
			// The directory may not exist on first use, and opening a stream inside a missing
			// directory would fail.
			if (!audioDirFile.exists()) {
				audioDirFile.mkdirs();
			}
			byte[] buffer = (byte[]) obj;
			File temp = new File(StorageUtils.getAudioDir(), taskInfo.audioInfo.md5
					+ ".amr");
			if (!temp.exists()) {
				temp.createNewFile();
			}

			OutputStream fos = new FileOutputStream(temp);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			bos.write(buffer);
			bos.flush();
			if (bos != null) {
				bos.close();
			}
			if (fos != null) {
				fos.close();
			}
			saveFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saveFlag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A login redirect ends the click. Otherwise the trimmed draft is sent with the current
		// commentType and replyTarget, so text containing only spaces counts as empty and shows
		// the toast instead.
		case R.id.btn_send: {
			if (BannerNavigator
					.redirectToLoginIfNeeded(UKUseekDetailActivity.this)) {
				return;
			}

			String commentDraft = messageInput.getText().toString().trim();
			if (!TextUtils.isEmpty(commentDraft)) {
				sendComment(commentType, replyTarget, commentDraft, true);
			} else {
				ToastUtils.showLongRes(this, R.string.detail_comment_no);
			}

			break;
		}
		case R.id.detail_photo_img: {
			if (BannerNavigator
					.redirectToLoginIfNeeded(UKUseekDetailActivity.this)) {
				return;
			}

			Intent i = new Intent(this, UKUserInfoActivity.class);
			i.putExtra("uid", taskInfo.uid);
			startActivity(i);
			break;
		}

		case R.id.detail_voiceplay_ly:
			// Playback uses only the local cached file. Until the download started in fillDetail
			// has been saved, the user gets the loading toast.
			if (taskInfo == null || taskInfo.audioInfo == null)
				return;

			AudioInfo audio = taskInfo.audioInfo;
			String audioFile = StorageUtils.getAudioDir() + File.separator
					+ audio.md5 + ".amr";
			File file = new File(audioFile);
			if (!file.exists()) {
				Toast.makeText(this, "正在加载音频文件", Toast.LENGTH_SHORT).show();
				return;
			}

			// togglePlay flips the player state, and the static playing flag read afterwards
			// decides whether the icon animates or resets.
			audioPlayer.togglePlay(audioFile);
			audioPlayer.setListener(new DetailRefreshListener(this));
			if (AudioPlayer.playing) {
				startVoiceAnimation();
			} else {
				stopVoiceAnimation();
			}

			break;

		case R.id.detail_map_ly:
			if (taskInfo == null)
				break;
			Intent intent = new Intent(this, UKSearchTagActivity.class);
			intent.putExtra("entertype", 3);
			// Coordinates are added only when latitude is non-empty; the location text is always
			// passed, so the target screen also opens for tasks without a position.
			if (!TextUtils.isEmpty(taskInfo.latitude)) {

				intent.putExtra("latitude",
						Double.parseDouble(taskInfo.latitude));
				intent.putExtra("longitude",
						Double.parseDouble(taskInfo.longitude));
			}
			intent.putExtra("location", taskInfo.location);
			startActivity(intent);
			break;

		case R.id.titlebar_right_tv: {
			showShareDialog(recRole);
			break;
		}
		case R.id.detail_receivelist_ly: {
			if (BannerNavigator
					.redirectToLoginIfNeeded(UKUseekDetailActivity.this)) {
				return;
			}

			openReceiveList();
			break;
		}
		case R.id.detail_commit_btn: {
			if (BannerNavigator
					.redirectToLoginIfNeeded(UKUseekDetailActivity.this)) {
				return;
			}

			// For an active task, the owner always gets the share dialog, whatever the period.
			// Other users follow the period: 0 opens the receive screen; 1 does the same unless
			// they already received it, in which case the progress dialog appears; 2 and 3 show
			// the chosen or not-chosen dialogs; 4 reports completion.
			int period = taskInfo.period;
			if (taskInfo.status == 1)
			{
				if (ApiUrls.mUserInfo != null
						&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid)) {
					recRole = ApiUrls.REC_ROLE_MASTER;
					showShareDialog(recRole);
					return;
				}
				switch (period) {
				case 0:// 进行中

					if (ApiUrls.mUserInfo != null
							&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid)) // 悬赏方
					{
						commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					} else {
						openReceiveActivity();
					}
					break;
				case 1:// 已露榜

					if (ApiUrls.mUserInfo != null
							&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid)) // 悬赏方
					{
						commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					} else if (taskInfo.is_receive == 1) {
						showRewardDialog(R.drawable.win_icon_warning,
								getResources().getString(
										R.string.dialog_wait_title),
								getResources().getString(
										R.string.dialog_wait_content));
						LogUtils.info(TAG, "你一揭榜，弹出对话框查看进度");
						return;
					} else {
						openReceiveActivity();
					}
					break;
				case 2:// 已选榜

					if (ApiUrls.mUserInfo != null
							&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid)) // 悬赏方
					{
						commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					} else if (taskInfo.is_agreed == 1) {
						commitBtn.setText("已指定你为揭榜人");
						showRewardDialog(
								R.drawable.win_icon_flag,
								getResources().getString(
										R.string.dialog_assignee_title),
								getResources().getString(
										R.string.dialog_assignee_contentt));
						LogUtils.info(TAG, "已制定你揭榜，查看进度");
						return;
					} else {
						// A user who received the task but was not chosen gets the failure dialog;
						// one who never received it gets a plain notice.
						if (taskInfo.is_receive == 1) {
							DialogUtils.showDetailDialog(
									activityContext,
									getResources().getString(
											R.string.dialog_unagree_title),
									getResources().getString(
											R.string.dialog_unagree_content),
									R.drawable.win_icon_fail, null, null, "确定",
									null, 1);
						} else {
							DialogUtils.showConfirmDialog(activityContext,
									"已指定人选的榜单不能揭榜", null);
						}
						commitBtn.setText(getString(R.string.detail_rec_commit_select)); // 已指定别人选榜
						LogUtils.info(TAG, "已制定别人揭榜，可以私信榜主");
					}
					break;

				case 3:
					if (ApiUrls.mUserInfo != null
							&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid)) // 悬赏方
					{
						commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					} else if (taskInfo.is_agreed == 1) {
						commitBtn.setText("已指定你为揭榜人");
						showRewardDialog(
								R.drawable.win_icon_flag,
								getResources().getString(
										R.string.dialog_assignee_title),
								getResources().getString(
										R.string.dialog_assignee_contentt));
						Log.i(TAG, "已制定你揭榜，查看进度");
						return;
					} else {
						commitBtn.setText(getString(R.string.detail_rec_commit_select)); // 已指定别人选榜
						if (taskInfo.is_receive == 1)
						{
							DialogUtils.showDetailDialog(
									activityContext,
									getResources().getString(
											R.string.dialog_unagree_title),
									getResources().getString(
											R.string.dialog_unagree_content),
									R.drawable.win_icon_fail, null, null, "确定",
									null, 1);
						} else {
							DialogUtils.showConfirmDialog(activityContext,
									"已指定人选的榜单不能揭榜", null);
						}
						Log.i(TAG, "已制定别人揭榜，可以私信榜主");
					}

					break;
				case 4:// 已完成
					if (ApiUrls.mUserInfo != null
							&& ApiUrls.mUserInfo.uid.equals(taskInfo.uid)) // 悬赏方
					{
						commitBtn.setText(getString(R.string.detail_rec_commit_mylist));// 已发布的悬赏按钮显示（我的列表）
					} else {
						DialogUtils.showConfirmDialog(this, "榜单已完成，不可揭榜",
								null);
					}
					break;
				}
			} else {
				// For a task that is no longer active, the click only restores the finished label
				// and sets recRole to receiver, even for the owner.
				commitBtn.setText(getString(R.string.detail_rec_commit_finish));
				recRole = ApiUrls.REC_ROLE_RECEIVEMAN;
			}
			break;
		}
		default:
			break;
		}
	}

	private void openReceiveActivity() { // 揭榜界面

		// Dereferences mUserInfo without a check, so it relies on the login redirect that every
		// caller runs first. Receiving requires a bound phone number; without one, a confirm
		// dialog offers binding instead.
		if (TextUtils.isEmpty(ApiUrls.mUserInfo.mobile)) {
			/**
			 * 提示用户绑定手机号
			 */
			DialogUtils.showConfirmDialog(this, "需要绑定手机号才能揭榜",
					new BindPhoneDialogListener(this));
		} else {
			Intent i = new Intent(this, UKReceiveActivity.class);
			i.putExtra("taskid", taskId);
			// The cash amount is converted with formatToInt before being passed, so the receive
			// screen gets the same integer form shown on this page.
			i.putExtra("cash", AppUtils.formatToInt(taskInfo.cash));
			i.putExtra("uid", taskInfo.uid);
			startActivity(i);
		}

	}

	/**
	 * Passes the task status with the list so the receivers screen can tell active from finished
	 * tasks; coin is converted the same way as cash elsewhere.
	 */
	final void openReceiveList() {
		Intent i = new Intent(this, UKReceiveListActivity.class);
		i.putExtra("taskid", taskId);
		i.putExtra("coin", AppUtils.formatToInt(taskInfo.coin));
		i.putExtra("uid", taskInfo.uid);
		i.putExtra("status", taskInfo.status);
		startActivity(i);
	}

	/**
	 * Two-button dialog: one button shows progress and the other sends a private message, both
	 * handled by DetailChatDialogListener.
	 */
	private void showRewardDialog(int id, String title, String content) {
		DialogUtils.showDetailDialog(
				activityContext,
				title,
				content,
				id,
				null,
				getResources().getString(
						R.string.dialog_seeprogresstxt),
				getResources().getString(
						R.string.receive_publishway_lettermantxt),
				new DetailChatDialogListener(this),
				2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		// A request code with no registered SSO handler is ignored here after the base handling.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Message broadcasts reload the page only when their taskid extra matches this page's
			// taskId, so notices about other tasks are ignored.
			if (action.equals("com.useek.custom.msg")) {
				String taskid = intent.getStringExtra("taskid");

				if (taskid.equals(taskId)) {
					loadDetail();
				}
			}

			else if (action.equals("com.useek.share")) {

				ToastUtils.showLongText(UKUseekDetailActivity.this,
						"分享成功,奖励1U钻(系统发放)");

				// After a share, a plain task comment (type 0, no target) is posted with the share
				// text. Alerts are turned off so this automatic post does not show the dialogs a
				// manual send would.
				sendComment(0, null,
						getString(R.string.detail_share_tv), false);
			}
		}
	}

	/**
	 * The animation-list drawable must be set on the view first; getDrawable then returns the
	 * AnimationDrawable instance that is started and kept for stopVoiceAnimation.
	 */
	private void startVoiceAnimation() {
		voicePlayBtn.setImageResource(R.anim.uk_voice_to_icon);
		voiceAnimation = (AnimationDrawable) voicePlayBtn.getDrawable();
		voiceAnimation.start();
	}

	/**
	 * Does nothing until an animation has been started once; afterwards it stops it and restores
	 * the static speaker icon.
	 */
	final void stopVoiceAnimation() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
			voicePlayBtn.setImageResource(R.drawable.task_sound_ico3);
		}
	}

	/**
	 * The commentType parameter shadows the field of the same name. A type-0 comment sends only
	 * task_id. A reply to a top comment sends that comment's id as both parent_id and comment_id.
	 * A reply to a reply keeps the thread's parent: replying to reply 42 under comment 7 sends
	 * parent_id 7 and comment_id 42. Both reply forms need a non-null destComment; any other type
	 * sends only the content.
	 */
	private void sendComment(final int commentType,
			TaskComment destComment, String content,
			final boolean showAlerts) {
		startLoadingDialog();
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("content", content);
		if (commentType == 0) {
			params.put("task_id", taskId);
		} else if (commentType == ApiUrls.INT_COMMENT_REPLY) {
			params.put("parent_id", destComment.id);
			params.put("comment_id", destComment.id);
			params.put("at_uid", destComment.uid);
			params.put("task_id", taskId);
		} else if (commentType == ApiUrls.INT_REPLY_REPLY) {
			params.put("parent_id", destComment.parent_id);
			params.put("comment_id", destComment.id);
			params.put("at_uid", destComment.uid);
			params.put("task_id", taskId);
		}

		RequestParams param = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(this, ApiUrls.getCommentUrl(), param,
				new CommentPostCallback(this, commentType, showAlerts));
	}

	// 供同包的回调类发送评论私信
	static void sendCommentMessage(UKUseekDetailActivity activity,
			TaskComment destComment, int commentType) {
		activity.sendCommentMessage(destComment, commentType);
	}

	/**
	 * Builds two JSON strings with Gson: sender data (name and avatar of the logged-in user) and a
	 * message body with the comment text, an image, the task id and biz "3". The first task photo
	 * is used as the image when there is one, otherwise a fixed default.
	 */
	private void sendCommentMessage(TaskComment destComment, int commentType) {
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("username", ApiUrls.mUserInfo.username);
		userMap.put("avatar", ApiUrls.mUserInfo.avatar);
		Gson gson = new Gson();
		String userData = gson.toJson(userMap);

		Map<String, String> messageMap = new HashMap<String, String>();
		messageMap.put("content", destComment.content);

		if (taskInfo.photo != null && taskInfo.photo.length > 0) {
			messageMap.put("img", taskInfo.photo[0]);
		} else {
			messageMap.put("img",
					"http://s1.app.example/Public%2FClient%2Fim_base_msg.png");
		}

		messageMap.put("task_id", destComment.task_id);
		messageMap.put("biz", String.valueOf(3));
		String content = gson.toJson(messageMap);

		// Titles come from the loaded app config when present, with built-in text as fallback. A
		// plain comment notifies a task-level recipient; a reply notifies the comment's at_uid.
		if (commentType == 0) {
			// 我评论了你的悬赏
			if (ApiUrls.mAppConfig != null)
				seedMsg(ApiUrls.mAppConfig.IM_NOTIFY.cmt_tt, taskInfo.uid,
						userData, content);
			else
				seedMsg("我评论了你的悬赏", destComment.user.getUid(), userData,
						content);

		} else {
			// 我回复了你的评论
			if (ApiUrls.mAppConfig != null)
				seedMsg(ApiUrls.mAppConfig.IM_NOTIFY.rpl_tt,
						destComment.at_uid, userData, content);
			else
				seedMsg("我回复了你的评论", destComment.at_uid, userData, content);
		}
	}

	/**
	 * Cursor paging: start is the id of the last loaded comment, or "0" when the list is empty.
	 * With the last id "88" the request asks for up to 5 comments after that cursor;
	 * CommentListCallback receives them.
	 */
	final void loadMoreComments() {
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("task_id", taskId);
		String offset = "0";
		if (commentList.size() > 0) {
			TaskComment temp = (TaskComment) commentList
					.get(commentList.size() - 1);
			offset = temp.id;
		}

		params.put("start", offset);
		params.put("limit", "5");
		RequestParams param = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(this, ApiUrls.getCommentListUrl(), param,
				new CommentListCallback(this));
	}

	/**
	 * Holds the caller's list by reference, so changes to commentList followed by
	 * notifyDataSetChanged refresh the rows without creating a new adapter.
	 */
	class CommentAdapter extends BaseAdapter {

		final UKUseekDetailActivity activity = UKUseekDetailActivity.this;
		private List<TaskComment> comments = null;
		private Context context;
		private LayoutInflater inflater;

		public CommentAdapter(List<TaskComment> comments, Context context) {
			this.comments = comments;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused as they are. When a comment or its user is null, the row
			// keeps whatever the previous item left in it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_task_commnet_item,
						null);
			}
			ImageView photoImg = (ImageView) BannerNavigator.findCachedView(convertView, R.id.commnet_photo_img);
			TextView nameTv = (TextView) BannerNavigator.findCachedView(convertView, R.id.commnet_name_tv);
			TextView flagTv = (TextView) BannerNavigator.findCachedView(convertView, R.id.commnet_flag_tv);
			TextView timeTv = (TextView) BannerNavigator.findCachedView(convertView, R.id.commnet_time_tv);
			TextView contentTv = (TextView) BannerNavigator.findCachedView(convertView, R.id.commnet_content_tv);
			ListView replyListView = (ListView) BannerNavigator.findCachedView(
					convertView, R.id.comment_reply_listview);
			View lineView = BannerNavigator.findCachedView(convertView, R.id.comment_line_view);

			TaskComment taskComment = comments.get(position);
			if (taskComment != null) {
				UserInfo userInfo = taskComment.user;
				if (userInfo != null) {
					ImageLoaderHelper.displayWithPlaceholder(context,
							R.drawable.face2, userInfo.getAvatar(), photoImg);
					nameTv.setText(userInfo.getUsername());

					contentTv.setText(EmojiConverter.getInstance().convert(
							activityContext, taskComment.content));
					String date = DateTimeUtils.formatRelativeTime(DateTimeUtils
							.formatTimestamp(null, taskComment.created));
					timeTv.setText(date);

					// Each bind builds a fresh ReplyAdapter for that comment's replies. The
					// item-click listener captures the outer position so a tapped reply can be
					// traced back to its parent comment.
					if (taskComment.replyList != null
							&& taskComment.replyList.size() > 0) {
						replyListView.setVisibility(View.VISIBLE);
						lineView.setVisibility(View.VISIBLE);
						ReplyAdapter replyAdapter = new ReplyAdapter(
								taskComment, context);
						replyListView.setAdapter(replyAdapter);
						replyAdapter.notifyDataSetChanged();
						replyListView
								.setOnItemClickListener(new ReplyItemClickListener(
										this, position));
					} else {
						replyListView.setVisibility(View.GONE);
						lineView.setVisibility(View.GONE);
					}
				}
			}
			return convertView;
		}

	}

	/**
	 * Lists the replies of one parent comment. getCount needs a non-null replyList, which holds
	 * because CommentAdapter creates this adapter only for non-empty reply lists.
	 */
	class ReplyAdapter extends BaseAdapter {

		private TaskComment parentComment;
		private LayoutInflater inflater;
		Context context;

		public ReplyAdapter(TaskComment parentcomment, Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.parentComment = parentcomment;
		}

		@Override
		public int getCount() {
			return parentComment.replyList.size();
		}

		@Override
		public Object getItem(int position) {
			return parentComment.replyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_comment_reply_item,
						null);
			}
			TextView replyTv = (TextView) BannerNavigator.findCachedView(convertView, R.id.reply_content_tv);

			TaskComment reply = parentComment.replyList.get(position);
			if (reply != null) {
				// A reply whose parent_id and comment_id both equal the parent's parent_id is
				// rendered as "name: text time". Any other reply is rendered as "name 回复 target:
				// text time", which needs a non-null at_user.
				if (parentComment.parent_id.equals(reply.parent_id)
						&& parentComment.parent_id.equals(reply.comment_id)) {
					buildReplySpan(reply, reply.user.getUsername() + ": ",
							null, null, reply.content,
							"   "
									+ DateTimeUtils.formatRelativeTime(DateTimeUtils
											.formatTimestamp(null,
													reply.created)), replyTv);
				} else {
					buildReplySpan(reply, reply.user.getUsername(), " 回复 ",
							reply.at_user.getUsername() + ": ", reply.content,
							"   "
									+ DateTimeUtils.formatRelativeTime(DateTimeUtils
											.formatTimestamp(null,
													reply.created)), replyTv);
				}
			}

			return convertView;
		}

		/**
		 * Joins the author name, optional connector, optional @-name, emoji-converted content and
		 * time into one span builder. The author span opens AuthorClickSpan and the @-name span
		 * opens AtUserClickSpan; the time is drawn at 8dip in gray.
		 */
		private void buildReplySpan(TaskComment replyComment,
				String authorName, String replyTextstr, String atName,
				String content, String time, TextView textView) {
			SpannableStringBuilder spanString = new SpannableStringBuilder();
			SpannableStringBuilder spanContent = EmojiConverter.getInstance().convert(
					context, content);
			SpannableString spanauthorName = new SpannableString(authorName);
			SpannableString spantime = new SpannableString(time);
			spanauthorName.setSpan(new AuthorClickSpan(this, replyComment), 0,
					authorName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.append(spanauthorName);
			if(!TextUtils.isEmpty(replyTextstr)){
				spanString.append(replyTextstr);
			}
			
			if (!TextUtils.isEmpty(atName)) {
				SpannableString spanatName = new SpannableString(atName);
				spanatName.setSpan(new AtUserClickSpan(this, replyComment), 0,
						spanatName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.append(spanatName);
			}
			spantime.setSpan(new AbsoluteSizeSpan(8,true), 0,
					spantime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spantime.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.public_graytxt_color)), 0,
					spantime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.append(spanContent);
			spanString.append(spantime);

			String st = spanString.toString();
			st = st.replaceAll("/n", "").replaceAll("/r", "")
					.replaceAll("/t", "");

			textView.setText(spanString);
			// Clickable spans receive taps only when a link-aware movement method is installed on
			// the TextView.
			textView.setMovementMethod(TextViewFixTouchConsume.TouchLinkMovementMethod
					.getInstance(context));
		}

	}

	final void scrollToComment(int duration) {
		// The scroll runs from the list's message queue after a 200 ms delay instead of
		// immediately; the runnable receives the requested duration.
		commentListView.postDelayed(new ScrollToCommentRunnable(this,
				duration), 200);
	}

	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so
	 * bindPhotos and fillDetail always find these listeners set.
	 */
	ImageCycleView.OnImageClickListener cycleListener = new DetailImageClickListener(
			this);

	AdapterView.OnItemClickListener commentItemListener = new CommentItemClickListener(
			this);
}
