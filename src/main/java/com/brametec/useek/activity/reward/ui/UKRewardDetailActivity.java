/*
 * Renders one reward request ("求打赏") with its author, text, photos, voice clip, optional private
 * section, donors, likes and comments, and lets the viewer comment, mention friends, like, donate,
 * share, report or close it. onCreate binds views and renders any UKRewardInfo passed in the
 * intent. It then renders a copy cached in the database, then fetches the server copy. Each source
 * replaces rewardInfo and calls bindData again, so bindData is the one place that turns rewardInfo
 * into views and must tolerate repeated runs. The JSON requests build parameters with
 * ApiUrls.geturlParamsList plus getSorturlParams and post through JsonHttpClient; most read
 * error_code 200 as success with the payload under error_info. Fields such as commentType,
 * replyTarget, cursorPosition and atEnd carry state between click handlers, the friend-picker
 * result and sendComment.
 */
package com.brametec.useek.activity.reward.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.UKMetooActivity;
import com.brametec.useek.activity.UKUserInfoActivity;
import com.brametec.useek.activity.myself.ui.UKMyselfFriendActivity;
import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.activity.reward.bean.UKRewardInfo.RewardItem;
import com.brametec.useek.activity.reward.bean.UKRewardInfo.RewardMember;
import com.brametec.useek.activity.skill.bean.UKPhotoInfo;
import com.brametec.useek.activity.skill.ui.SkillPictureActivity;
import com.brametec.useek.adapter.CommentAdapter;
import com.brametec.useek.adapter.ShareAdapter;
import com.brametec.useek.bean.UKCommnetEventBus;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.bean.UKTaskComModels;
import com.brametec.useek.bean.UKTaskComModels.UKComModels;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.emoji.FaceRelativeLayout;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.AudioPlayer;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.util.UKJsonUtils;
import com.brametec.useek.util.ViewHelper;
import com.brametec.useek.widget.ConfirmDialog;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.PlayAudioView;
import com.brametec.useek.widget.TextViewFixTouchConsume;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class UKRewardDetailActivity extends UKBaseActivity implements
		View.OnClickListener {
	/**
	 * Log tag used by every Log.i call in this activity.
	 */
	String tag = UKRewardDetailActivity.class.getSimpleName();

	Context context;
	/**
	 * Passed to reportOrCloseReward to choose the report branch (shareType 0).
	 */
	private final int ownerType = 0;
	/**
	 * commentType value for a top-level comment; sendComment then posts only reward_id and ignores
	 * replyTarget.
	 */
	private final static int DEFAULT_TYPE = 0;
	/**
	 * Passed to reportOrCloseReward to choose the close branch (shareType 1).
	 */
	private final int shareType = 1;
	
	/**
	 * The comment input bar; its visibility is swapped with toggleLayout when a comment is started
	 * and after it is sent.
	 */
	LinearLayout bottomLayout;
	LinearLayout toggleLayout;
	FaceRelativeLayout faceLayout;

	private ImageView photoImg;
	private TextView nameTv;
	private LinearLayout flagLayout;
	private TextView timeTv;
	private RelativeLayout contentLayout;
	private RelativeLayout hideToastLayout;
	private LinearLayout hideLayout;
	TextView contentTv;
	TextView hideContentTv;
	private LinearLayout voiceLayout;
	private LinearLayout hideVoiceLayout;
	private ListView photoList;
	private ListView hidePhotoList;
	private TextView memberCountTv;
	private TextView coinCountTv;
	private TextView addressTv;
	private TextView mottoCountTv;
	private ImageView mottoImg;
	private LinearLayout mottoLayout;
	private PlayAudioView secondAudioView;
	private PlayAudioView hideAudioView;
	private LinearLayout sendCommentLayout;
	LinearLayout commentLayout;
	TextView commentCountTv;
	private ListView commentListView;
	private Button commitBtn;
	private ImageView friendBtn;
	private Button sendBtn;
	EditText inputEdit;
	private TextView emptyTv;
	private ListView receiveList;
	private LinearLayout receiveLayout;

	PullToRefreshScrollView scrollView;

	private AnimationDrawable animDrawable = null;
	UKRewardInfo rewardInfo = null;
	private String rewardId;
	private String[] shareTitles = null;
	private PhotoAdapter photoAdapter = null;
	private PhotoAdapter hidePhotoAdapter = null;
	ReceiveAdapter receiveAdapter;

	private UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private AudioPlayer audioPlayer;
	CommentAdapter commentAdapter;
	/**
	 * Backing list of commentAdapter. bindData replaces it with the first page, loadMoreComments
	 * appends to it, and the id of its last element is the paging cursor.
	 */
	List<UKComModels> comments = new ArrayList<UKComModels>();
	/**
	 * Comment being replied to, set by commentItemClickListener or onCommentInput; sendComment
	 * reads its id, parent_id and uid for reply types.
	 */
	UKComModels replyTarget = null;
	/**
	 * Selects the reply mode for sendComment: DEFAULT_TYPE, ApiUrls.INT_COMMENT_REPLY or
	 * ApiUrls.INT_REPLY_REPLY.
	 */
	int commentType = 0;
	int pageIndex = 0;
	int countdown = 60;
	/**
	 * True when the friend picker was opened by typing '@', so that character is already in the
	 * text at cursorPosition. False when it was opened by the friend button, so insertMention must
	 * add the '@' itself.
	 */
	boolean atEnd = true;
	/**
	 * Text index used by insertMention: the index of the typed '@', or the selection start when
	 * the friend button was pressed.
	 */
	int cursorPosition;
	int commentPosition;
	/**
	 * Maps each picked display name to its uid. sendComment looks names parsed from the text up
	 * here to build notify_uid; a later pick with the same name overwrites the earlier uid.
	 */
	private HashMap<String, String> mentionUidMap = new HashMap<String, String>();

	/**
	 * Cleared while a picked friend is written into the input and restored 100 ms later, so the
	 * setText in insertMention cannot open the picker again.
	 */
	private boolean autoFill = true;
	/**
	 * Set while a comment post is in flight; sendComment returns early when it is set, and
	 * onFinish clears it.
	 */
	boolean submitting;

	String lastId = "0";

	/**
	 * Shared by reference with receiveAdapter, so bindData refills it in place rather than
	 * replacing it.
	 */
	public List<RewardItem> rewardItems = new ArrayList<RewardItem>();

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// count == 1 means exactly one character was inserted at start. Typing '@' at index 5
		// gives start 5 and count 1 and opens the picker, while pasting "@bob" gives count 4 and
		// does not.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// typing "@" opens the friend picker
			if (autoFill && count == 1 && s.charAt(start) == '@') {
				// Remember where the '@' sits so insertMention can splice the name right after it.
				atEnd = true;
				cursorPosition = start;

				Intent intent = new Intent(UKRewardDetailActivity.this,
						UKMyselfFriendActivity.class);
				intent.putExtra("isFromComment", true);
				// Request code 0 is matched by case 0 in onActivityResult, which inserts the
				// chosen friend.
				startActivityForResult(intent, 0);
				overridePendingTransition(
						R.anim.dialog_show,
						com.brametec.useek.R.anim.dialog_show_null);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * The order matters: views must exist before initData, whose bindData uses them and
	 * receiveAdapter. The cached copy is read after initData because its key needs rewardId. The
	 * network load comes last and rebinds when it answers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.uk_reward_detail);

		context = this;
		initViews();
		initTitleBar();
		initData();
		loadCachedDetail();
		loadDetail();
	}

	private void initViews() {
		// The image loader is initialised before any view can call ImageLoaderHelper.display.
		ImageLoaderHelper.init(this);

		photoImg = (ImageView) this
				.findViewById(R.id.reward_detail_photo_img);
		photoImg.setOnClickListener(this);
		nameTv = (TextView) this.findViewById(R.id.reward_detail_name_tv);
		flagLayout = (LinearLayout) this
				.findViewById(R.id.reward_detail_flag_ly);
		timeTv = (TextView) this.findViewById(R.id.reward_detail_time_tv);
		hideToastLayout=(RelativeLayout)this.findViewById(R.id.rl_hide_toast);
		hideLayout=(LinearLayout)this.findViewById(R.id.ll_hide);
		hideContentTv = (TextView) this
				.findViewById(R.id.reward_detail_content_tv_hide);
		hideVoiceLayout = (LinearLayout) this
				.findViewById(R.id.reward_detail_voice_ly_hide);
		secondAudioView = (PlayAudioView) this
				.findViewById(R.id.reward_detail_secondview);
		hidePhotoList = (ListView) this
				.findViewById(R.id.reward_detail_photo_list_hide);
		photoList = (ListView) this
				.findViewById(R.id.reward_detail_photo_list);
		memberCountTv = (TextView) this
				.findViewById(R.id.tv_reward_member_count);
		coinCountTv = (TextView) this.findViewById(R.id.tv_reward_coin_count);

		emptyTv = (TextView) this.findViewById(R.id.detail_not_data_tv);
		receiveList = (ListView) this.findViewById(R.id.detail_receive_list);
		LinearLayout receiveTv = (LinearLayout) this
				.findViewById(R.id.detail_reveice_more_tv);
		receiveLayout = (LinearLayout) this
				.findViewById(R.id.detail_receive_content_ly);

		receiveTv.setOnClickListener(this);

		commentCountTv = (TextView) this
				.findViewById(R.id.reward_detail_commnet_count_tv);
		contentTv = (TextView) this.findViewById(R.id.reward_detail_content_tv);
		mottoCountTv = (TextView) this
				.findViewById(R.id.reward_detail_motto_count_tv);
		mottoImg = (ImageView) this.findViewById(R.id.reward_detail_motoo_img);
		mottoLayout = (LinearLayout) this
				.findViewById(R.id.reward_detail_motoo_ly);
		sendCommentLayout = (LinearLayout) this
				.findViewById(R.id.reward_detail_send_comm_ly);
		commentListView = (ListView) this
				.findViewById(R.id.reward_detail_commnet_listview);
		commitBtn = (Button) this.findViewById(R.id.reward_detail_commit_btn);

		addressTv = (TextView) this.findViewById(R.id.reward_detail_address_tv);
		voiceLayout = (LinearLayout) this
				.findViewById(R.id.reward_detail_voice_ly);
		hideAudioView = (PlayAudioView) this
				.findViewById(R.id.reward_detail_secondview_hide);
		sendBtn = (Button) this.findViewById(R.id.btn_send);
		friendBtn = (ImageView) this.findViewById(R.id.btn_friend);
		inputEdit = (EditText) this.findViewById(R.id.et_sendmessage);
		bottomLayout = (LinearLayout) this.findViewById(R.id.rl_bottom);
		toggleLayout = (LinearLayout) this.findViewById(R.id.detail_jiebang_ly);
		faceLayout = (FaceRelativeLayout) this
				.findViewById(R.id.FaceRelativeLayout);
		
		contentLayout = (RelativeLayout) this
				.findViewById(R.id.reward_detail_content_ly);

		commentLayout = (LinearLayout) this
				.findViewById(R.id.reward_detail_commnet_ly);

		scrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.reward_detail_pullToFresh);
		
		
		// The adapter wraps the rewardItems list itself, so later in-place changes show after
		// notifyDataSetChanged.
		receiveAdapter = new ReceiveAdapter(this, rewardItems);
		receiveList.setAdapter(receiveAdapter);

		voiceLayout.setOnClickListener(this);
		hideVoiceLayout.setOnClickListener(this);
		friendBtn.setOnClickListener(this);
		inputEdit.addTextChangedListener(textWatcher);
		sendBtn.setOnClickListener(this);

		// A single player is shared by the public and private PlayAudioViews and is stopped in
		// onPause.
		audioPlayer = new AudioPlayer(this);
	}

	/**
	 * The right button in the title bar routes to this activity's onClick, which opens the share
	 * dialog.
	 */
	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(this, R.id.titlebar);
		titleBar.titleTv.setText("求打赏");
		titleBar.rightTv.setVisibility(View.VISIBLE);
		titleBar.rightTv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.topbar_more_select));
		titleBar.rightTv.setOnClickListener(this);
	}

	/**
	 * rewardId comes from the "reward_id" extra and is used by every request and by the cache key.
	 * rewardInfo may be absent from the intent, in which case the bindData call below does
	 * nothing.
	 */
	private void initData() {
		rewardId = getIntent().getStringExtra("reward_id");
		rewardInfo = (UKRewardInfo) getIntent().getSerializableExtra(
				"rewardinfo");
		scrollView.setPullLoadEnabled(true);// 设置是否能够上拉加载更多
		sendCommentLayout.setOnClickListener(this);
		commitBtn.setOnClickListener(this);

		// Once the comment list is at least one screen tall, the comment block is capped at screen
		// height. This runs on every layout pass; setLayoutParams lays the screen out again, so
		// the cap is set only while it differs.
		commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int screenHeight = getResources().getDisplayMetrics().heightPixels;
						ViewGroup.LayoutParams params = commentLayout
								.getLayoutParams();
						if (commentListView.getHeight() >= screenHeight && params.height != screenHeight) {
							params.height = screenHeight;
							commentLayout.setLayoutParams(params);
						}
					}
				});

		// Long press copies the displayed text to the clipboard; returning true consumes the
		// gesture even when rewardInfo is still null and nothing is copied.
		contentTv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 复制文本
				if (rewardInfo != null) {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData
							.newPlainText("key", contentTv.getText().toString());
					clipboard.setPrimaryClip(clip);
					ToastUtils.showShortText(context, "复制文本成功");
				}
				return true;
			}
		});
		// Same copy behaviour for the private text.
		hideContentTv.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// 复制文本
				if (rewardInfo != null) {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData
							.newPlainText("key", hideContentTv.getText().toString());
					clipboard.setPrimaryClip(clip);
					ToastUtils.showShortText(context, "复制文本成功");
				}
				return true;
			}
		});

		// Only pull-up does anything: it loads the next page of comments, and loadMoreComments'
		// onFinish ends the pull-up state.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadMoreComments();

			}
		}); 
		// Renders the intent-supplied info at once, before the cached and network copies arrive.
		bindData();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is first offered to the UMeng SSO handler for its request code, so share
		// logins complete before this activity's own request codes are checked.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Friend picker result; the "friend" extra holds the chosen UKTaskUserInfo.
			case 0:
				autoFill = false;
				UKTaskUserInfo friend = (UKTaskUserInfo) data
						.getSerializableExtra("friend");
				if (friend != null) {
					insertMention(friend);
				}

				// The Handler is created on the UI thread, so the reset runs there after the text
				// change from insertMention has been delivered.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						autoFill = true;
					}
				}, 100);

				break;
			}
		}

		// Results for request code 100 carry message, cash and status extras. Result code 0
		// accepts status "9000" and result code 1 accepts status "0"; only then is the payment
		// sent through requestRewardPayment, and any other combination is dropped.
		if (requestCode == 100) {
			switch (resultCode) {
			case 0:
				if (data != null) {
					String messge = data.getStringExtra("messge");
					String cash = data.getStringExtra("cash");
					String status = data.getStringExtra("status");
					if (TextUtils.equals(status, "9000")) {
						requestRewardPayment(messge, cash);
					}

				}

				break;
			case 1:
				if (data != null) {
					String messge = data.getStringExtra("messge");
					String status = data.getStringExtra("status");
					String cash = data.getStringExtra("cash");
					Log.i(tag, "xxx-status:" + status);
					if (TextUtils.equals(status, "0")) {
						requestRewardPayment(messge, cash);
					}

				}
				break;
			}
		}
	}

	/**
	 * Posts reward_id, message and cash. The response is only logged, so nothing on screen changes
	 * after a payment.
	 */
	private void requestRewardPayment(String messge, String cash) {
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("reward_id", rewardInfo.id);
		params.put("message", messge);
		params.put("cash", cash);
		RequestParams uRLParams = ApiUrls.getSorturlParams(params);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.i(tag, "reward-payment onSuccess===" + arg1);
			}

		};
		JsonHttpClient.postJsonInfo(this, ApiUrls.getUseekRewardPayUrl(), uRLParams,
				handler);
	}

	private void insertMention(UKTaskUserInfo friend) {
		
		mentionUidMap.put(friend.getUsername(), friend.getUid());
		String currentComment = inputEdit.getEditableText().toString();
		String newComment;
		if (atEnd) {
			newComment = currentComment.substring(0, cursorPosition + 1)
					+ friend.getUsername() + "\u2005"
					+ currentComment.substring(cursorPosition + 1);
		} else {
			// Index 0 is handled separately so an empty prefix is not taken with substring.
			if (cursorPosition > 0) {
				newComment = currentComment.substring(0, cursorPosition) + "@"
						+ friend.getUsername()
						+ "\u2005"
						+ currentComment.substring(cursorPosition);
			} else {
				newComment = "@" + friend.getUsername()
						+ "\u2005" + currentComment;
			}
		}

		inputEdit.setText(newComment);
		// Caret goes after '@', the name and the U+2005 separator; the same formula holds in both
		// branches because the '@' occupies index cursorPosition either way.
		inputEdit.setSelection(cursorPosition + 1
				+ friend.getUsername().length() + 1);
	}

	/**
	 * Does nothing while rewardInfo is null. Every call rebuilds the views from the current
	 * rewardInfo, so it can run once for each of the intent, cache and network copies and again
	 * after a close.
	 */
	final void bindData() {
		if (rewardInfo != null) {

			if (rewardInfo.rewardMember != null) {
				memberCountTv.setText(rewardInfo.rewardMember.count
						+ "人已经打赏");

				RewardMember rewardMember = rewardInfo.rewardMember;
				// The empty hint is hidden once there is at least one donor or one comment; it is
				// only updated when rewardMember is present.
				if ((rewardMember != null && rewardMember.count > 0)
						|| (rewardInfo.comment != null && rewardInfo.comment.count > 0)) {
					emptyTv.setVisibility(View.GONE);
				} else {
					emptyTv.setVisibility(View.VISIBLE);
				}

				// Donor rows are replaced in place; the donor section is shown here but never
				// hidden again by bindData.
				if (rewardMember != null
						&& rewardMember.rewardItemList.size() > 0) {
					receiveLayout.setVisibility(View.VISIBLE);
					rewardItems.clear();
					rewardItems.addAll(rewardMember.rewardItemList);
					receiveAdapter.notifyDataSetChanged();

				}
			}
			receiveList.setOnItemClickListener(receiveItemClickListener);

			// total_cash is displayed as given, with no formatting.
			coinCountTv.setText(rewardInfo.total_cash);
			
			//是否要隐藏
			if(rewardInfo.has_private==0){
				hideToastLayout.setVisibility(View.GONE);
				hideLayout.setVisibility(View.GONE);
			}
			else if(rewardInfo.has_private==1 && rewardInfo.privateInfo != null&&rewardInfo.private_can_see!=0){
				hideToastLayout.setVisibility(View.GONE);
				hideLayout.setVisibility(View.VISIBLE);
				
				String content = rewardInfo.privateInfo.content;
				// 替换2空行为1空行
				do {
					content = content.replace("\n\n", "\n");
				} while (content.contains("\n\n"));
				SpannableStringBuilder builderContent = new SpannableStringBuilder();
				hideContentTv.setText(ViewHelper.buildContentSpan(this,
						content, builderContent, true));

				// The custom movement method makes links and spans built by buildContentSpan
				// clickable inside the TextView.
				hideContentTv
						.setMovementMethod(TextViewFixTouchConsume.TouchLinkMovementMethod.getInstance(this));
				//图片
				if (rewardInfo.privateInfo.photo != null) {
					hidePhotoAdapter = new PhotoAdapter(this,
							rewardInfo.privateInfo.photo);
					hidePhotoList.setAdapter(hidePhotoAdapter);
					hidePhotoAdapter.notifyDataSetChanged();
					hidePhotoList.setOnItemClickListener(hidePhotoItemClickListener);
				}
				//音频
				if (rewardInfo.privateInfo.audio == null) {
					hideVoiceLayout.setVisibility(View.GONE);
				} else {
					hideVoiceLayout.setVisibility(View.VISIBLE);
					hideAudioView.bindAudio(rewardInfo.privateInfo.audio,
							audioPlayer);

					// Audio is cached as <md5>.amr in the audio directory. When that file is
					// missing it is downloaded and saveAudioFile writes it under the same md5
					// name, so the download happens only once for each clip.
					String voiceFilePath = StorageUtils.getAudioDir()
							+ File.separator + rewardInfo.privateInfo.audio.md5
							+ ".amr";
					File voiceFilesFile = new File(voiceFilePath);
					if (!voiceFilesFile.exists()) {
						JsonHttpClient.upAudioFile(context,
								rewardInfo.privateInfo.audio.name,
								rewardInfo.privateInfo.audio.md5 + ".arm",
								new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] responseBody) {
										saveAudioFile(responseBody,
												rewardInfo.privateInfo.audio.md5);
									}

									@Override
									public void onFailure(Throwable arg0,
											String arg1) {
										super.onFailure(arg0, arg1);
									}
								});

					}
				
				}
			}
			else{
				hideToastLayout.setVisibility(View.VISIBLE);
				hideLayout.setVisibility(View.GONE);
			}
			

			// Author name, badges and avatar; the donate button reads "管理求打赏" for the logged-in
			// author and "打赏TA" for everyone else.
			UKTaskUserInfo user = rewardInfo.user;

			if (user != null) {
				nameTv.setText(user.getUsername());
				ViewHelper.showUserFlags(UKRewardDetailActivity.this, user, flagLayout);// 用户标志
				ImageLoaderHelper.display(user.getAvatar(), photoImg);
				if (ApiUrls.mUserInfo != null
						&& ApiUrls.mUserInfo.uid.equals(user.getUid())) {
					commitBtn.setText("管理求打赏");
				} else {
					commitBtn.setText("打赏TA");
				}

			}
			// A negative status marks the reward as closed and overrides the label just set.
			// onClick acts on this button only when status > 0, so closed rewards ignore the tap.
			if (rewardInfo.status < 0) {
				commitBtn.setText("已关闭");
				commitBtn.setBackgroundResource(R.drawable.button_orange);
				commitBtn.setAlpha(0.4f);
			}

			// created must be a numeric string of a timestamp; Long.valueOf throws on anything
			// else.
			timeTv.setText(DateTimeUtils.formatRelativeTime(DateTimeUtils.formatTimestamp(null,
					Long.valueOf(rewardInfo.created)))); // 时间

			String content = rewardInfo.content;
			// 替换2空行为1空行
			do {
				content = content.replace("\n\n", "\n");
			} while (content.contains("\n\n"));
			SpannableStringBuilder builderContent = new SpannableStringBuilder();
			contentTv.setText(ViewHelper.buildContentSpan(context, content, builderContent,
					true));

			contentTv.setMovementMethod(TextViewFixTouchConsume.TouchLinkMovementMethod.getInstance(this));

			// The address row is shown only for a non-empty location.
			if (!TextUtils.isEmpty(rewardInfo.location)) {
				addressTv.setVisibility(View.VISIBLE);
				addressTv.setText(rewardInfo.location);
			} else {
				addressTv.setVisibility(View.GONE);
			}

			// A new PhotoAdapter is built on each bind so it follows the current rewardInfo.photo
			// list.
			if (rewardInfo.photo != null) {
				photoAdapter = new PhotoAdapter(this, rewardInfo.photo);
				photoList.setAdapter(photoAdapter);
				photoAdapter.notifyDataSetChanged();

				photoList.setOnItemClickListener(photoItemClickListener);
			}

			if (rewardInfo.audioInfo == null) {
				voiceLayout.setVisibility(View.GONE);
			} else {
				voiceLayout.setVisibility(View.VISIBLE);
				secondAudioView.bindAudio(rewardInfo.audioInfo, audioPlayer);

				String voiceFilePath = StorageUtils.getAudioDir() + File.separator
						+ rewardInfo.audioInfo.md5 + ".amr";
				File voiceFilesFile = new File(voiceFilePath);
				if (!voiceFilesFile.exists()) {
					JsonHttpClient.upAudioFile(context, rewardInfo.audioInfo.name,
							rewardInfo.audioInfo.md5 + ".arm",
							new AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									saveAudioFile(responseBody,
											rewardInfo.audioInfo.md5);
								}

								@Override
								public void onFailure(Throwable arg0,
										String arg1) {
									super.onFailure(arg0, arg1);
								}
							});
				}
			}

			// Like icon and count follow is_like and like_nums.
			updateLikeView(rewardInfo.is_like, rewardInfo.like_nums);

			// The adapter is recreated on every bind over the same comments list, and is created
			// only when the reward carries a comment block.
			if (rewardInfo.comment != null) {
				commentAdapter = new CommentAdapter(comments,
						UKRewardDetailActivity.this, null);
				commentListView.setAdapter(commentAdapter);
				commentListView.setOnItemClickListener(commentItemClickListener);
				commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
						return false;
					}
				});
				commentAdapter.notifyDataSetChanged();
			}
			// Replaces whatever pages were loaded with the first page from the detail response, so
			// a reload after posting resets the pull-up paging cursor.
			if (rewardInfo.comment != null && rewardInfo.comment.count > 0) {
				commentLayout.setVisibility(View.VISIBLE);
				commentCountTv.setText(getString(
						R.string.detail_comment_count,
						rewardInfo.comment.count));
				comments.clear();
				comments.addAll(rewardInfo.comment.mTaskComModels);

				if (comments != null && comments.size() > 0) {
					commentAdapter.notifyDataSetChanged();
				}
			} else {
				commentLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The icon is filled when the viewer has liked, or when the viewer is the author and likeNums
	 * is above zero. Every branch sets the same click listener, and onClick decides between liking
	 * and opening the like list. An empty likeNums is shown as "0".
	 */
	private void updateLikeView(int isLike, String likeNums) {
		if (isLike == 1) {
			mottoImg.setImageResource(R.drawable.task_icon_on);
			mottoLayout.setOnClickListener(this);
		} else {
			if (ApiUrls.mUserInfo != null && rewardInfo.uid.equals(ApiUrls.mUserInfo.uid)
					&& !TextUtils.isEmpty(likeNums) && Integer.parseInt(likeNums) > 0) {
				mottoImg.setImageResource(R.drawable.task_icon_on);
				mottoLayout.setOnClickListener(this);
			} else {
				mottoImg.setImageResource(R.drawable.task_icon_un);
				mottoLayout.setOnClickListener(this);
			}
		}
		if (!TextUtils.isEmpty(likeNums)) {
            mottoCountTv.setText(getString(R.string.detail_motto_tv2, likeNums));
        } else {
            mottoCountTv.setText(getString(R.string.detail_motto_tv2, "0"));
        }
	}

	/**
	 * Stops any clip that is playing when the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
	}

	/**
	 * Writes the downloaded bytes to <md5>.amr in the audio directory, creating the directory if
	 * needed and overwriting any existing file. It returns true only when the whole write and
	 * close succeed; any exception is printed and false is returned.
	 */
	private boolean saveAudioFile(Object arg1, String md5) {
		boolean flag = false;
		try {
			File dir = new File(StorageUtils.getAudioDir());
			// 不存在创建
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream fileOutputStream = null;
			BufferedOutputStream bos = null;
			byte[] mp3Buffer = null;

			// The response body arrives as Object and must be a byte[]; any other type throws
			// ClassCastException, which is caught below.
			mp3Buffer = (byte[]) arg1;
			File files = new File(StorageUtils.getAudioDir(), md5
					+ ".amr");
			if (!files.exists()) {
				files.createNewFile();
			}

			fileOutputStream = new FileOutputStream(files);
			try {
				bos = new BufferedOutputStream(fileOutputStream);
				bos.write(mp3Buffer);
				bos.flush();
			} finally {
				// 关闭流
				if (bos != null) {
					bos.close();
				}

				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Lists donors with avatar, name, badges, message and amount. It holds the activity's
	 * rewardItems list, so it reflects bindData's in-place refills after notifyDataSetChanged.
	 */
	class ReceiveAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<RewardItem> items = null;

		public ReceiveAdapter(Context context, List<RewardItem> rewardItems) {
			this.items = rewardItems;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list yields zero rows.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: the layout is inflated only when no old view is handed in, and
			// every field is rebound below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_receive_reward, null);
			}

			ImageView photoImg = (ImageView) AppUtils.findCachedView(convertView,
					R.id.receive_publishway_userimg);
			TextView nameTv = (TextView) AppUtils.findCachedView(convertView,
					R.id.receive_publishway_username);
			TextView contentTv = (TextView) AppUtils.findCachedView(convertView,
					R.id.tv_content);
			TextView moneyTv = (TextView) AppUtils.findCachedView(convertView, R.id.tv_money);
			LinearLayout flagLayout = (LinearLayout) AppUtils.findCachedView(convertView,
					R.id.receice_flag_ly);

			RewardItem item = items.get(position);
			if (item != null) {
				contentTv.setText(item.message);
				// cash is shown with a "元" suffix, with no number formatting.
				moneyTv.setText(item.cash + "元");

				final UKTaskUserInfo user = item.user;
				if (user != null) {
					ViewHelper.showUserFlags(UKRewardDetailActivity.this, user,
							flagLayout);// 用户标志
					ImageLoaderHelper.display(user.getAvatar(), photoImg);
					// The avatar listener is replaced on each bind, so a recycled row always opens
					// the profile of the donor it currently shows.
					photoImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(
									UKRewardDetailActivity.this,
									UKUserInfoActivity.class);
							intent.putExtra("uid", user.getUid());
							startActivity(intent);
						}
					});
					nameTv.setText(user.getUsername());
				}
			}

			return convertView;

		}
	}

	/**
	 * Posts the reward id. A non-200 error_code shows error_info as a toast. On 200 the error_info
	 * object is parsed into a new UKRewardInfo, which replaces rewardInfo, is rendered, and is
	 * cached along with the raw response. Network failures and JSON errors are silent.
	 */
	final void loadDetail() {
		RequestParams params = ApiUrls.geturlParamsList(context);
		params.put("id", rewardId);
		RequestParams uRLParams = ApiUrls.getSorturlParams(params);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.i(tag, "RewardDetail onSuccess===" + arg1);
				if (arg1 != null) {
					JSONObject json;
					try {
						json = new JSONObject(arg1);
						int error_code = json.getInt("error_code");
						if (error_code != 200) {
								ToastUtils.showShortText(context,
										json.getString("error_info"));
							return;
						}
						JSONObject info = json
								.getJSONObject("error_info");
						UKRewardInfo obj = UKJsonUtils
								.parserInfoToRewardInfo(info);
						if (obj != null) {
							// The field is only replaced when parsing yields an object, so a parse
							// failure keeps the intent or cached copy on screen.
							rewardInfo = obj;
							bindData();
							cacheReward(rewardInfo, arg1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
		JsonHttpClient.postJsonInfo(this, ApiUrls.getUseekRewardDetailUrl(),
				uRLParams, handler);
	}

	/**
	 * The cache key is the class's simple name followed by rewardId; reward "42" gives
	 * "UKRewardDetailActivity42". It stores the MD5 of the raw response and the serialized
	 * UKRewardInfo, updating the row when the key exists and inserting it otherwise. A
	 * serialization IOException leaves the cache unchanged.
	 */
	private void cacheReward(UKRewardInfo arg0, String arg1) {
		try {
			FileCacheBean serializableInfo = new FileCacheBean();
			serializableInfo.key = UKRewardDetailActivity.class.getSimpleName()
					+ rewardId;
			serializableInfo.md5 = Md5Utils.md5(arg1);
			byte[] data = AppUtils.serialize(arg0);
			serializableInfo.byteObj = data;
			DatabaseTables serialDao = new DatabaseTables(this);
			String db = serialDao.getSqlSerial();
			String[] selectionArgs = { serializableInfo.key };
			FileCacheBean obj = DatabaseTables.getSerializableFromDatabases(db,
					selectionArgs);
			if (obj != null) {
				DatabaseTables.updateTABLE_Serial(serializableInfo);
			} else {
				DatabaseTables.insertTABLE_Serial(serializableInfo);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the row under the same key cacheReward writes, and renders its deserialized obj if
	 * present. It runs synchronously after the intent copy was bound and before the network reply,
	 * so on a second visit the last saved copy appears at once.
	 */
	private void loadCachedDetail() {

		String key = UKRewardDetailActivity.class.getSimpleName() + rewardId;
		DatabaseTables serialDao = new DatabaseTables(this);
		String db = serialDao.getSqlSerial();
		String[] selectionArgs = { key };
		FileCacheBean serializableInfo = DatabaseTables
				.getSerializableFromDatabases(db, selectionArgs);

		if (serializableInfo != null && serializableInfo.obj != null) {
			Object obj = serializableInfo.obj;
			if (obj != null) {
				rewardInfo = (UKRewardInfo) obj;
				bindData();
			}
		}
	}

	/**
	 * Requests up to 20 comments starting after the id of the last loaded comment, or "0" when
	 * none are loaded. It stores the server's total count on rewardInfo and appends the new page
	 * to comments.
	 */
	final void loadMoreComments() {
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("reward_id", rewardId);
		UKComModels models = null;
		if (comments.size() > 0) {
			models = comments.get(comments.size() - 1);
		}
		String comm_id = "0";
		if (models != null) {
			comm_id = models.id;
		}
		params.put("start", comm_id);
		params.put("limit", "20");
		RequestParams uRLParams = ApiUrls.getSorturlParams(params);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The pull-up indicator is cleared on success and on failure alike.
				scrollView.onPullUpRefreshComplete();
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.i(tag, "moreComm onSuccess===" + arg1);
				if (arg1 != null) {
					JSONObject json;
					try {
						json = new JSONObject(arg1);
						int error_code = json.getInt("error_code");
						if (error_code != 200) {
							ToastUtils.showShortText(context,
									json.getString("error_info"));
						} else {
							JSONObject info = json
									.getJSONObject("error_info");
							// A count of zero skips parsing, so no rows are added.
							int count = info.getInt("count");
							if (rewardInfo.comment != null) {
								rewardInfo.comment.count = count; // 总评论数
							}
							if (count > 0) {
								UKTaskComModels comment = UKJsonUtils
										.parserInfoToCommentArray(info);

								if (comment != null) {
									if (comment.mTaskComModels != null) {
										comments.addAll(comment.mTaskComModels);
										commentAdapter.notifyDataSetChanged();
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
		JsonHttpClient.postJsonInfo(this, ApiUrls.getUseekRewardCommentUrl(),
				uRLParams, handler);
	}

	/**
	 * Starts a reply to the tapped comment after the login check. It records the target and
	 * switches commentType to INT_COMMENT_REPLY, so the next send posts a reply.
	 */
	AdapterView.OnItemClickListener commentItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (BannerNavigator.redirectToLoginIfNeeded(context)) {
				return;
			}

			UKComModels comment = (UKComModels) parent.getItemAtPosition(position);
			commentPosition = position;
			commentType = ApiUrls.INT_COMMENT_REPLY;
			replyTarget = comment;
			inputEdit.requestFocus();
			inputEdit.setHint("回复" + comment.user.getUsername());
			AppUtils.showKeyboard(UKRewardDetailActivity.this, inputEdit);
		}
	};

	/**
	 * Opens the full-screen viewer on the tapped photo, passing the whole public photo list and
	 * the index.
	 */
	private AdapterView.OnItemClickListener photoItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(UKRewardDetailActivity.this,
					SkillPictureActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("photoArray",
					(java.io.Serializable) rewardInfo.photo);
			startActivity(intent);

		}
	};

	/**
	 * Same as above for the private photo list.
	 */
	private AdapterView.OnItemClickListener hidePhotoItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(UKRewardDetailActivity.this,
					SkillPictureActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("photoArray",
					(java.io.Serializable) rewardInfo.privateInfo.photo);
			startActivity(intent);

		}
	};

	/**
	 * Taps on donor rows do nothing; only the avatar inside a row reacts, through ReceiveAdapter.
	 */
	AdapterView.OnItemClickListener receiveItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}

	};

	/**
	 * Shows photos at full width with their aspect ratio kept. With a 1080-pixel screen and a
	 * 540×400 photo, scale is 2.0 and the row height is 800. Photos with no width, or null
	 * entries, get a fixed 200 dp height. Margins are 10 dp on the top, left and right in both
	 * cases.
	 */
	private class PhotoAdapter extends BaseAdapter {
		List<UKPhotoInfo> photos;
		private LayoutInflater inflater;
		private Context context;

		public PhotoAdapter(Context context, List<UKPhotoInfo> photos) {
			this.context = context;
			this.photos = photos;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null photo list yields zero rows.
			return photos == null ? 0 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_skill_photo_item,
						null);
			}

			ImageView photoImg = (ImageView) AppUtils.findCachedView(convertView,
					R.id.skill_photo_item_photo_img);
			UKPhotoInfo photo = photos.get(position);
			if (photo != null && photo.width > 0) {// 宽度大于零
				float scale = (float) AppUtils.getScreenWidth(context)
						/ photo.width;
				int height = (int) (scale * (float) photo.height);
				LinearLayout.LayoutParams photoLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				photoLayoutParams.topMargin = AppUtils.dpToPx(
						context, 10);
				photoLayoutParams.leftMargin = AppUtils.dpToPx(
						context, 10);
				photoLayoutParams.rightMargin = AppUtils.dpToPx(
						context, 10);
				photoImg.setLayoutParams(photoLayoutParams);
			} else {
				LinearLayout.LayoutParams photoLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(
								context, 200));
				photoLayoutParams.topMargin = AppUtils.dpToPx(
						context, 10);
				photoLayoutParams.leftMargin = AppUtils.dpToPx(
						context, 10);
				photoLayoutParams.rightMargin = AppUtils.dpToPx(
						context, 10);
				photoImg.setLayoutParams(photoLayoutParams);
			}
			ImageLoaderHelper.displayWithPlaceholder(context,
					R.drawable.default_img, photo.path,
					photoImg);

			return convertView;
		}

	}

	/**
	 * Single click handler for the buttons and layouts registered in initViews, initData,
	 * initTitleBar and updateLikeView, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_reveice_more_tv:
			openRewardMembers();
			break;

		case R.id.reward_detail_photo_img: {
			Intent intent = new Intent(this, UKUserInfoActivity.class);
			// The avatar opens the author's profile by rewardInfo.uid.
			intent.putExtra("uid", rewardInfo.uid);
			startActivity(intent);
			break;
		}

		// 判断标志是否是以前点的
		case R.id.reward_detail_motoo_ly:

			// Liking needs a login. If the viewer has already liked, or is the author, the like
			// list (UKMetooActivity, type 2) opens instead, so each user can like once and authors
			// cannot like their own reward.
			if (BannerNavigator.redirectToLoginIfNeeded(this)) {
				return;
			}
			MobclickAgent.onEvent(this, "onclick", "鼓励一下");

			if (rewardInfo.is_like == 1 ||
					rewardInfo.uid.equals(ApiUrls.mUserInfo.uid)) {
				Intent intent = new Intent(UKRewardDetailActivity.this,
						UKMetooActivity.class);
				intent.putExtra("taskid", rewardId);
				intent.putExtra("count", rewardInfo.like_nums);
				intent.putExtra("type", 2);
				startActivity(intent);
			} else {
				likeReward();
			}
			break;
		// 发表评论
		case R.id.reward_detail_send_comm_ly:
			MobclickAgent.onEvent(this, "onclick", "求打赏评论");

			// Back to a top-level comment. replyTarget keeps its old value, but sendComment
			// ignores it for DEFAULT_TYPE. The input bar is shown in place of toggleLayout.
			commentType = 0;
			inputEdit.setHint("说点什么!@你想提醒的人");
			bottomLayout.setVisibility(View.VISIBLE);
			toggleLayout.setVisibility(View.GONE);
			inputEdit.requestFocus();
			AppUtils.showKeyboard(this, inputEdit);
			break;

		// 打赏分享
		case R.id.reward_detail_commit_btn:

			// Only open rewards (status > 0) react. The author gets the share dialog, which holds
			// the close option; other users go through the login check and then the reward dialog.
			if (rewardInfo.status > 0) {
				if (ApiUrls.mUserInfo != null
						&& ApiUrls.mUserInfo.uid.equals(rewardInfo.user
								.getUid())) {
					showShareDialog(ApiUrls.REC_ROLE_MASTER);
				} else {
					MobclickAgent.onEvent(this, "onclick", "打赏TA");

					if (!BannerNavigator.redirectToLoginIfNeeded(context)) {
						ConfirmDialog2.showRewardDialog(context, rewardInfo);
					}
				}
			}

			break;
		case R.id.titlebar_right_tv:

			// The title-bar button opens the same share dialog.
			showShareDialog(ApiUrls.REC_ROLE_MASTER);
			break;

		case R.id.btn_send:
			if (!BannerNavigator.redirectToLoginIfNeeded(this)) {
				// Text is trimmed and empty input is ignored. trim removes only characters up to
				// U+0020, so a trailing U+2005 mention separator survives for sendComment.
				String content = inputEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					sendComment(commentType, replyTarget, content);
				}

			}

			break;

		case R.id.btn_friend:
			if (!BannerNavigator.redirectToLoginIfNeeded(this)) {
				// Remember the caret and clear atEnd so insertMention adds the '@' itself at that
				// spot.
				cursorPosition = inputEdit.getSelectionStart();
				atEnd = false;
				Intent intent = new Intent(this, UKMyselfFriendActivity.class);
				intent.putExtra("isFromComment", true);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.dialog_show,
								com.brametec.useek.R.anim.dialog_show_null);
			}

			break;

		}
	}

	// 鼓励
	private void likeReward() {

		// A like costs one coin, checked and deducted only on the locally held ApiUrls.mUserInfo.
		// Below one coin a dialog is shown and no request is sent.
		if (ApiUrls.mUserInfo.coin < 1) {
			DialogUtils.showConfirmDialog(context, "抱歉，您的U钻不足无法鼓励！", null);
			return;
		}

		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("reward_id", rewardId);
		RequestParams uRLParams = ApiUrls.getSorturlParams(params);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.i(tag, "LikeReward onSuccess===" + arg1);
				if (arg1 != null) {
					JSONObject json;
					try {
						json = new JSONObject(arg1);
						int error_code = json.getInt("error_code");
						if (error_code != 200) {
							ToastUtils.showShortText(context,
									json.getString("error_info"));
						} else {
							// The local balance and like state are updated only after the server
							// reports 200. like_nums "" becomes "1" and "7" becomes "8", then the
							// view is refreshed.
							ApiUrls.mUserInfo.coin -= 1;

							rewardInfo.is_like = 1;
							rewardInfo.like_nums = String
									.valueOf((TextUtils.isEmpty(rewardInfo.like_nums) ? 0 : Integer
											.parseInt(rewardInfo.like_nums)) + 1);

							updateLikeView(rewardInfo.is_like,
									rewardInfo.like_nums);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
		JsonHttpClient.postJsonInfo(this, ApiUrls.getUseekRewardLikeUrl(),
				uRLParams, handler);
	}

	/**
	 * Posts comment text for the current reward, guarded by submitting against double sends, with
	 * a loading indicator that onFinish always removes. On success it clears the input and reloads
	 * the whole detail, which replaces the comments with the fresh first page.
	 */
	private void sendComment(final int type, UKComModels taskCommmModels,
			String comment) {
		if (submitting) {
			return;
		}

		submitting = true;
		showLoading();
		RequestParams params = ApiUrls.geturlParamsList(this);

		params.put("content", comment);

		if (mentionUidMap.size() > 0) {
			String uids = "";
			int commentLength = comment.length();
			// comment is non-empty here because onClick drops empty input, so charAt(length - 1)
			// is in range.
			boolean appendMark = comment.charAt(commentLength - 1) == '\u2005';
			List<String> names = new ArrayList<String>();
			String[] chunks = comment.split("\u2005");
			for (int i = 0; i < chunks.length; i++) {
				String currentStr = chunks[i];
				int atPos = currentStr.lastIndexOf("@");
				if (atPos < 0) {
					continue;
				}

				if (!appendMark && i == chunks.length - 1) {
					continue;
				}

				try {
					String name = currentStr.substring(atPos + 1);
					// A name mentioned more than once is looked up and sent only once.
					if (names.indexOf(name) < 0) {
						names.add(name);
						String uid = mentionUidMap.get(name);
						if (uid != null && !TextUtils.isEmpty(uid)) {
							uids += uid + ",";
						}
					}
				} catch (Exception ex) {
				}
			}
			if (!TextUtils.isEmpty(uids)) {
				uids = uids.substring(0, uids.length() - 1);
				params.put("notify_uid", uids);
			}
		}

		// A reply to a top-level comment uses that comment's id as parent_id. A reply to a reply
		// reuses the reply's own parent_id, so the thread keeps pointing at its root, while
		// comment_id and at_uid name the item and user being answered.
		if (type == DEFAULT_TYPE) {
			params.put("reward_id", rewardInfo.id);
		} else if (type == ApiUrls.INT_COMMENT_REPLY) {
			params.put("parent_id", taskCommmModels.id);
			params.put("comment_id", taskCommmModels.id);
			params.put("at_uid", taskCommmModels.uid);
			params.put("reward_id", rewardInfo.id);
		} else if (type == ApiUrls.INT_REPLY_REPLY) {
			params.put("parent_id", taskCommmModels.parent_id);
			params.put("comment_id", taskCommmModels.id);
			params.put("at_uid", taskCommmModels.uid);
			params.put("reward_id", rewardInfo.id);
		}

		RequestParams uRLParams = ApiUrls.getSorturlParams(params);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() {
				// onFinish follows both success and failure, so the send guard and loading view
				// are always released.
				super.onFinish();
				submitting = false;
				loadDone();
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.i(tag, "sendComment onSuccess===" + arg1);
				if (arg1 != null) {
					JSONObject json;
					try {
						json = new JSONObject(arg1);
						int error_code = json.getInt("error_code");
						if (error_code == 200) {
							if (type == DEFAULT_TYPE) {
								ToastUtils.showShortText(context, "评论成功");

							} else if (type == ApiUrls.INT_COMMENT_REPLY
									|| type == ApiUrls.INT_REPLY_REPLY) {
								ToastUtils.showShortText(context, "回复成功");
							}
							// The input is cleared and the detail reloaded only on 200; on an
							// error code the text stays so the user can retry.
							clearText();
							loadDetail();
						} else {
							ToastUtils
									.showShortText(context, json.getString("error_info"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

		};
		JsonHttpClient.postJsonInfo(this, ApiUrls.getUseekRewardCommentInsertUrl(),
				uRLParams, handler);
	}

	/**
	 * Restores the idle state: empty input, toggleLayout shown, input bar and keyboard hidden.
	 * commentType and replyTarget are left unchanged.
	 */
	private void clearText() {
		if (!TextUtils.isEmpty(inputEdit.getText())) {
			inputEdit.setText("");
		}
		toggleLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(RelativeLayout.GONE);
		AppUtils.hideKeyboard(this, inputEdit);
	}

	private void showShareDialog(int mShareRole) {

		// The Sina Weibo callback URL is set on the shared UMeng config before each dialog opens.
		socialService.getConfig().setSinaCallbackUrl(
				"http://share.example/callback.php");

		// The order of titles must match shareIcons, and each title must equal a key of
		// buildShareMediaMap, because a grid tap maps position to title to SHARE_MEDIA.
		String[] shareTitles = new String[] { "微信好友", "微信朋友圈", "新浪微博", "QQ好友",
				"QQ空间" };
		final int[] shareIcons = new int[] {
				R.drawable.common_share_weixin_select,
				R.drawable.common_share_weixinquan_select,
				R.drawable.common_share_sina_select,
				R.drawable.common_share_qq_select,
				R.drawable.common_share_qzone_select };

		createShareDialog(this, rewardInfo, socialService,
				buildShareMediaMap(), shareTitles, shareIcons, mShareRole);

	}

	/**
	 * Back first closes the emoji panel and returns to the idle layout, consuming the key.
	 * Otherwise default handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (faceLayout.getMoreView().getVisibility() == View.VISIBLE) {
				faceLayout.setMoreEmoji(View.GONE);
				toggleLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.INVISIBLE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keys are the exact display titles used in showShareDialog; a title missing here makes its
	 * grid item do nothing.
	 */
	private Map<String, SHARE_MEDIA> buildShareMediaMap() {
		Map<String, SHARE_MEDIA> shareMedieMap = new HashMap<String, SHARE_MEDIA>();
		shareMedieMap.put("微信好友", SHARE_MEDIA.WEIXIN);
		shareMedieMap.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
		shareMedieMap.put("新浪微博", SHARE_MEDIA.SINA);
		shareMedieMap.put("QQ好友", SHARE_MEDIA.QQ);
		shareMedieMap.put("QQ空间", SHARE_MEDIA.QZONE);
		return shareMedieMap;
	}

	/**
	 * Builds a bottom share sheet. The platform grid posts the prepared content through UMeng; the
	 * author sees a close option and everyone else sees report. ShareClickListener handles report,
	 * close and cancel.
	 */
	private Dialog createShareDialog(final Context context,
			final UKRewardInfo mTaskInfo, final UMSocialService socialService,
			final Map<String, SHARE_MEDIA> shareMedieMap,
			final String[] shareTitles, final int[] shareIcons, int shareRole) {

		final Dialog dialog = new Dialog(context,
				com.brametec.useek.R.style.DialogStyle);

		dialog.setCancelable(false);

		dialog.setCanceledOnTouchOutside(true);

		View view = LayoutInflater.from(context).inflate(
				R.layout.uk_skill_share_layout, null);

		dialog.setContentView(view);

		TextView shareTitleTv = (TextView) view
				.findViewById(R.id.share_title_tv);
		shareTitleTv.setText("分享这个求打赏");

		TextView closeBtn = (TextView) view.findViewById(R.id.tv_close);
		closeBtn.setText("关闭求打赏");

		View chatLy = view.findViewById(R.id.skill_share_chat_ly);
		chatLy.setVisibility(View.GONE);

		View reportLy = view.findViewById(R.id.skill_share_report_ly);

		GridView shareGridView = (GridView) view
				.findViewById(R.id.share_gridview);

		TextView widgetCancel = (TextView) view
				.findViewById(R.id.share_widget_cancel);

		View editLayout = view.findViewById(R.id.skill_share_top_ly);
		editLayout.setVisibility(View.GONE);

		View deleteLayout = view.findViewById(R.id.skill_share_delete_ly);

		View orderUserLayout = view
				.findViewById(R.id.skill_share_edit_ly);
		orderUserLayout.setVisibility(View.GONE);

		// Share content is the reward text and id plus the first photo path, or null when there
		// are no photos.
		ShareHelper shareHelper = new ShareHelper(context, socialService);
		shareHelper.configure();
		if (mTaskInfo.photo != null && mTaskInfo.photo.size() > 0) {
			shareHelper.shareToAll(mTaskInfo.content, mTaskInfo.id,
					mTaskInfo.photo.get(0).path);
		} else {
			shareHelper.shareToAll(mTaskInfo.content, mTaskInfo.id, null);
		}

		// Only a logged-in author gets the close entry; logged-out viewers and other users get
		// report.
		if (ApiUrls.mUserInfo != null) {

			if (mTaskInfo.uid.equals(ApiUrls.mUserInfo.uid)) {
				reportLy.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.VISIBLE);
			} else {
				reportLy.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
			}
		} else {
			reportLy.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.GONE);
		}

		ShareAdapter sharGridGvAdapter = new ShareAdapter(context,
				shareTitles, shareIcons, 0);
		shareGridView.setAdapter(sharGridGvAdapter);

		shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent, View view,
							int position, long id) {
						SHARE_MEDIA share_media = shareMedieMap
								.get(shareTitles[position]);

						// Taps on a title with no SHARE_MEDIA mapping are ignored.
						if (share_media != null) {
							socialService.postShare(context, share_media, null);
						}

					}
				});

		reportLy.setTag(dialog);
		reportLy.setOnClickListener(new ShareClickListener(dialog));
		deleteLayout.setOnClickListener(new ShareClickListener(dialog));
		widgetCancel.setOnClickListener(new ShareClickListener(dialog));

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		// Full screen width, anchored to the bottom, with the dialogAnim slide animation.
		p.width = AppUtils.getScreenWidth(context);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogAnim);
		dialogWindow.setAttributes(p);

		dialog.show();

		return dialog;
	}

	/**
	 * One listener type for the cancel, report and close views of the share sheet; it holds the
	 * sheet so each action can dismiss it.
	 */
	class ShareClickListener implements View.OnClickListener {

		private Dialog dialog;

		public ShareClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_widget_cancel:

				dialog.dismiss();
				break;

			case R.id.skill_share_report_ly:
				MobclickAgent.onEvent(UKRewardDetailActivity.this, "onclick",
						"求打赏举报");

				if (!BannerNavigator.redirectToLoginIfNeeded(context)) {
					// Report requires login. The sheet is dismissed whether or not the login
					// redirect happened.
					reportOrCloseReward(ownerType, null);
				}
				dialog.dismiss();

				break;

			case R.id.skill_share_delete_ly:
				MobclickAgent.onEvent(UKRewardDetailActivity.this,
						"onclick", "关闭求打赏");

				// Closing an already-closed reward (status -1) only shows a toast and returns
				// before dismissing the sheet.
				if (rewardInfo.status == -1) {
					ToastUtils.showShortText(UKRewardDetailActivity.this, "此求打赏已关闭");
					return;
				}
				ConfirmDialog confirmDialog = new ConfirmDialog(
						UKRewardDetailActivity.this, 6);
				confirmDialog.show();
				// The close request is sent only after the user confirms in ConfirmDialog.
				confirmDialog
						.setConfirmInterface(new ConfirmDialog.ConfirmInterface() {
							@Override
							public void onSelectedYes() {
								reportOrCloseReward(shareType, null);
							}
						});
				dialog.dismiss();

				break;
			}

		}

	}

	/**
	 * 打赏人举报和求打赏创建者关闭求打赏
	 */
	final void reportOrCloseReward(final int shareType, String reason) {
		// Handles report (shareType 0, biz "reward" with the reward id) and close (shareType 1,
		// the id sent as "id"). A successful close sets status -1 and rebinds, so the button shows
		// the closed state, then shows the server's desc. reason is never added to the request.
		RequestParams params = ApiUrls.geturlParamsList(this);
		String url = null;
		if (shareType == 0) {
			params.put("biz", "reward");
			params.put("biz_id", rewardId);
			url = ApiUrls.getUKShareReportTaskUrl();
		}

		else if (shareType == 1) {
			params.put("id", rewardId);
			url = ApiUrls.getUseekRewardCloseUrl();
		}

		RequestParams uRLParams = ApiUrls.getSorturlParams(params);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.i(tag, "reportOrCloseReward onSuccess===" + arg1);

				try {
					JSONObject json = new JSONObject(arg1);
					if (json.getInt("error_code") == 200) {

						switch (shareType) {

						case 0:
							ToastUtils.showShortText(
									UKRewardDetailActivity.this, "举报成功");
							break;
						case 1:
							String str = json.getJSONObject("error_info")
									.getString("desc");
							rewardInfo.status = -1;
							bindData();
							ToastUtils.showShortText(
									UKRewardDetailActivity.this, str);
							break;
						default:

						}
					} else {
						ToastUtils
								.showShortText(UKRewardDetailActivity.this,
										json.getString("error_info"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// The default message is shown unless the failure body is JSON with error_info;
				// the toast in finally appears in either case.
				String msg = "网络太慢, 请重试";
				try {
					JSONObject json = new JSONObject(arg1);
					msg = json.getString("error_info");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ToastUtils.showShortText(UKRewardDetailActivity.this,
							msg);
				}
			}

		};
		JsonHttpClient.postJsonInfo(this, url, uRLParams, handler);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * EventBus subscriber for the "commnet_input" tag. It enters reply mode from the event's
	 * position, comment type and target comment, like commentItemClickListener, but takes the type
	 * from the event and skips the login check.
	 */
	@Subscriber(tag = "commnet_input")
	public void onCommentInput(UKCommnetEventBus bean) {
		commentPosition = bean.position;
		commentType = bean.commType;
		replyTarget = bean.comModels;

		inputEdit.requestFocus();
		inputEdit.setHint("回复" + bean.comModels.user.getUsername());
		AppUtils.showKeyboard(this, inputEdit);

	}

	/**
	 * Opens the full donor list with the reward id and donor count; rewardInfo.rewardMember must
	 * already be loaded.
	 */
	final void openRewardMembers() {
		MobclickAgent.onEvent(this, "onclick", "求打赏_围观所有土豪");

		Intent intent = new Intent(this, UKRewardUserListActivity.class);
		intent.putExtra("reward_id", rewardId);
		intent.putExtra("count", rewardInfo.rewardMember.count);
		startActivity(intent);
	}

}
