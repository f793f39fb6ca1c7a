/*
 * Shows one skill listing and lets the user act on it: view its details, photos and voice clip,
 * like it, comment on it, book or chat with its owner, and share or manage it from a bottom menu.
 * onCreate binds views, draws whatever skill object came with the intent, then draws any copy
 * cached in the local database under this class name plus the skill id. onResume then fetches the
 * detail from the server, redraws it and rewrites that cache. Comments live in one shared list
 * that the adapter shows; it is filled from the detail response, extended page by page on pull-up,
 * and grows at its head after each successful post. The reply target, the comment type and the
 * @-mention map are shared fields that the comment item click, the event-bus subscriber, the
 * friend picker result and postComment all read or reset.
 */
package com.brametec.useek.activity.skill.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.UKMetooActivity;
import com.brametec.useek.activity.UKUserInfoActivity;
import com.brametec.useek.activity.ChatActivity;
import com.brametec.useek.activity.myself.ui.UKMyselfFriendActivity;
import com.brametec.useek.activity.skill.bean.UKPhotoInfo;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.adapter.CommentAdapter;
import com.brametec.useek.adapter.ShareAdapter;
import com.brametec.useek.bean.UKCommnetEventBus;
import com.brametec.useek.bean.UKMyselfInfo;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.bean.UKTaskComModels;
import com.brametec.useek.bean.UKTaskComModels.UKComModels;
import com.brametec.useek.bean.UKTaskLikeInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.emoji.FaceRelativeLayout;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.net.api.RequestCallBack;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.AudioPlayer;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.UKJsonUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.util.ViewHelper;
import com.brametec.useek.widget.ConfirmDialog;
import com.brametec.useek.widget.PlayAudioView;
import com.brametec.useek.widget.TextViewFixTouchConsume;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshBase;
import com.brametec.useek.widget.pullrefresh.PullToRefreshScrollView;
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

import org.simple.eventbus.Subscriber;

public class UKSkillDetailActivity extends UKBaseActivity implements
		View.OnClickListener {
	String tag = UKSkillDetailActivity.class.getSimpleName();

	/**
	 * Request code for the friend picker started from the @ button; onActivityResult matches on it
	 * to insert the chosen friend as a mention.
	 */
	private static final int FRIEND_REQUEST_CODE = 0;

	private ImageView photoImg;
	private TextView nameView, titleView, rateCountView, cashView, totalView,
			unitView, mottoCountView, orderCountView,addressView;
	TextView commentCountView;
	private RatingBar ratingBar;
	private LinearLayout flagLayout, orderLayout, rateLayout, voiceLayout,sendCommentLayout;
	TextView contentView;
	private ImageView mottoImg;
	private ListView commentListView, photoListView;
	private LinearLayout mottoLayout;
	private Button commitButton;
	private TitleBar titleBar;
	private PlayAudioView audioView;
	private AnimationDrawable loadingAnimation = null;
	/**
	 * Action codes passed to requestSkillAction; each one selects an endpoint, the parameters to
	 * send and what to update on success.
	 */
	private final int ACTION_HEADLINE = 0x00;
	private final int ACTION_REPORT = 0x01;
	private final int ACTION_CLOSE = 0x02;
	private final int ACTION_OPEN = 0x03;

	/**
	 * Current skill shown on screen. It is set first from the intent, then replaced by the cached
	 * copy if one exists, then by each successful detail response.
	 */
	UKSkillInfo skillInfo = null;
	private PhotoGridAdapter photoAdapter = null;
	private AudioPlayer audioHelper;
	/**
	 * Social service used both to build the share menu and to finish a platform login in
	 * onActivityResult.
	 */
	private UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	// comment
	int commentType = 0;
	/**
	 * Backing list of the comment adapter. It is cleared and refilled by showSkillInfo, grown at
	 * its tail by requestComments and at its head by postComment.
	 */
	List<UKComModels> comments = new ArrayList<UKComModels>();
	/**
	 * Comment being replied to; postComment reads its id, parent_id and uid when commentType is
	 * one of the reply types.
	 */
	UKComModels replyTarget = null;
	int commentPosition;
	/**
	 * Counts how many extra comment pages requestComments has appended.
	 */
	int pageOffset = 0;
	CommentAdapter commentAdapter;
	int codeCountdown = 60;
	/**
	 * Chooses how insertMention places the name. The @ button sets it to false, so the method then
	 * writes its own "@" at the saved cursor.
	 */
	boolean insertAtCursor = true;
	/**
	 * Cursor offset in the message box, captured when the friend picker opens so the mention goes
	 * where the user was typing.
	 */
	int cursorPosition;
	/**
	 * Maps each inserted mention username to its uid. postComment turns the names still present in
	 * the message into notify_uid, and the map is emptied after a successful post.
	 */
	private HashMap<String, String> mentionUids = new HashMap<String, String>();
	private boolean firstLoad = true;

	/**
	 * Set while a comment request is in flight so a second tap on send is ignored; onFinish and
	 * onFailure clear it.
	 */
	boolean commentSubmitting;
	Context activityContext;
	EditText messageInput;
	/**
	 * Id of the last loaded comment, kept as a numeric string. "0" means nothing is loaded, and
	 * pull-up refresh then reports no more data.
	 */
	String lastCommentId = "0";
	LinearLayout bottomLayout, jiebangLayout;
	private RelativeLayout contentLayout;
	private ImageView friendButton;
	private Button sendButton;
	LinearLayout commentLayout;
	private LinearLayout verifyLayout;
	private String skillId;
	private String orderId = null;
	FaceRelativeLayout faceLayout;
	PullToRefreshScrollView refreshView;
	/**
	 * Taken from the intent extra "type"; value 1 hides the bottom bar and the title bar's right
	 * button in initData.
	 */
	int skillType = 0;
	/**
	 * Watches the message box only to warn the user about length; it never changes the text.
	 */
	private TextWatcher messageWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {

			// Fires on every edit once the text is 150 characters or more, so the toast repeats
			// for each further keystroke.
			if (s.length() >= 150) {
				ToastUtils.showShortText(activityContext, "微信精简");
			}
		}
	};

	/**
	 * Order matters: views must be bound before initData wires listeners, and loadCachedSkill runs
	 * after initData so a cached copy replaces the intent's skill object.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_skill_detail);
		activityContext = this;
		bindViews();
		initTitleBar();
		initData();
		loadCachedSkill();
	}

	/**
	 * Requests fresh detail each time the screen becomes visible, including on return from chat,
	 * edit or the friend picker.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestSkillDetail();
	}

	/**
	 * Looks up every view used later and wires the shared click handler; the audio player created
	 * here is the one bound to the voice view and stopped in onPause.
	 */
	private void bindViews() {
		ImageLoaderHelper.init(this);
		cashView = (TextView) findViewById(R.id.skill_detail_cash_tv);
		commentCountView = (TextView) findViewById(R.id.skill_detail_commnet_count_tv);
		contentView = (TextView) findViewById(R.id.skill_detail_content_tv);
		mottoCountView = (TextView) findViewById(R.id.skill_detail_motto_count_tv);
		mottoImg = (ImageView) findViewById(R.id.skill_detail_motoo_img);
		mottoLayout = (LinearLayout) findViewById(R.id.skill_detail_motoo_ly);
		nameView = (TextView) findViewById(R.id.skill_detail_name_tv);
		orderCountView = (TextView) findViewById(R.id.skill_detail_ordercount_tv);
		rateCountView = (TextView) findViewById(R.id.skill_detail_ratecount_tv);
		totalView = (TextView) findViewById(R.id.skill_detail_tatol_tv);
		titleView = (TextView) findViewById(R.id.skill_detail_title_tv);
		unitView = (TextView) findViewById(R.id.skill_detail_unit_tv);
		sendCommentLayout = (LinearLayout) findViewById(R.id.skill_detail_send_comm_ly);
		flagLayout = (LinearLayout) findViewById(R.id.skill_detail_flag_ly);
		orderLayout = (LinearLayout) findViewById(R.id.skill_detail_order_ly);
		photoListView = (ListView) findViewById(R.id.skill_detail_photo_list);
		commentListView = (ListView) findViewById(R.id.skill_detail_commnet_listview);
		rateLayout = (LinearLayout) findViewById(R.id.skill_detail_rate_ly);
		photoImg = (ImageView) findViewById(R.id.skill_detail_photo_img);
		commitButton = (Button) findViewById(R.id.skill_detail_commit_btn);
		addressView = (TextView) findViewById(R.id.skill_detail_address_tv);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		voiceLayout = (LinearLayout) findViewById(R.id.skill_detail_voice_ly);
		audioView = (PlayAudioView) findViewById(R.id.skill_detail_secondview);
		sendButton = (Button) findViewById(R.id.btn_send);
		friendButton = (ImageView) findViewById(R.id.btn_friend);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
		jiebangLayout = (LinearLayout) findViewById(R.id.detail_jiebang_ly);
		faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		contentLayout= (RelativeLayout) findViewById(R.id.skill_detail_content_ly);
		commentLayout = (LinearLayout) findViewById(R.id.skill_detail_commnet_ly);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.skill_detail_pullToFresh);
		friendButton.setOnClickListener(this);
		messageInput.addTextChangedListener(messageWatcher);
		sendButton.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		photoImg.setOnClickListener(this);
		audioHelper = new AudioPlayer(this);
	}

	/**
	 * Shows the right-hand title button with the "more" drawable and routes its clicks to this
	 * activity's onClick.
	 */
	private void initTitleBar() {
		titleBar = new TitleBar(this, R.id.titlebar);
		titleBar.titleText.setText(getString(R.string.skill_detail_title));
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.topbar_more_select));
		titleBar.rightButton.setOnClickListener(this);
	}

	/**
	 * Reads the skill id, optional skill object, type and order id from the intent, then wires the
	 * refresh, copy and layout listeners before drawing the first state.
	 */
	private void initData() {
		skillId = getIntent().getStringExtra("skill_id");
		skillInfo = (UKSkillInfo) getIntent().getSerializableExtra("skillinfo");
		skillType = getIntent().getIntExtra("type", 0);
		orderId=getIntent().getStringExtra("order_id");
		// Pull-up is the only gesture that does anything: it loads the next comment page, while
		// pull-down is left empty.
		refreshView.setPullLoadEnabled(true);
		sendCommentLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// Runs on every layout pass and keeps the pull-to-refresh view at least as tall as the
		// bottom of the comment block. setMinimumHeight lays the screen out again, so it is set
		// only when the height changes.
		commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {					
							int height = commentLayout.getBottom() > refreshView.getBottom() ? commentLayout.getBottom()
					                : refreshView.getBottom();
							if (refreshView.getMinimumHeight() != height) {
								refreshView.setMinimumHeight(height);
							}
					}
				});
		// Long press copies the full skill text to the clipboard; it returns false, so a normal
		// click handler may still run.
		contentView.setOnLongClickListener(new View.OnLongClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View v) {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
						.setText(skillInfo.content);
				ToastUtils.showShortText(UKSkillDetailActivity.this, "复制成功");
				return false;
			}
		});
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Stops the spinner and marks the end when no comments are loaded or the
						// last id is 0; otherwise it asks for the page after the last loaded
						// comment.
						if ((comments == null || comments.size() == 0)
								|| Integer.parseInt(lastCommentId) == 0) {
							refreshView.onPullUpRefreshComplete();
							refreshView.setHasMoreData(false);
							return;
						}
						requestComments();
					}
				});
		// Type 1 hides the bottom action bar and the menu button, so neither booking nor the share
		// menu is reachable from here.
		if (skillType==1) {
			jiebangLayout.setVisibility(View.GONE);
			titleBar.rightButton.setVisibility(View.GONE);
		}
		// Draws the intent's skill object if one was passed; showSkillInfo returns at once when it
		// is null.
		showSkillInfo();

	}

	/**
	 * Handles results from the social SDK's login screens and from the friend picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the SSO handler registered for this request code, if any, so a
		// platform login started by the share menu can complete.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FRIEND_REQUEST_CODE:
				// Marks that the screen has handled a result from the friend picker.
				firstLoad = false;
				UKTaskUserInfo friend = (UKTaskUserInfo) data
						.getSerializableExtra("friend");
				if (friend != null) {
					insertMention(friend);
				}
				// Focus is requested 100 ms later, after the activity has resumed, so the message
				// box reliably gets the cursor back.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						messageInput.requestFocus();
					}
				}, 100);
				break;
			default:
				break;
			}
		}
	}

	private void insertMention(UKTaskUserInfo friend) {
		mentionUids.put(friend.getUsername(), friend.getUid());
		String old = messageInput.getEditableText().toString();
		String result = null;
		// This branch assumes the "@" is already in the text at cursorPosition, so it keeps
		// everything up to and including that character and adds only the name and separator.
		if (insertAtCursor)
			result = old.substring(0, cursorPosition + 1) + friend.getUsername()
					+ "\u2005" + old.substring(cursorPosition + 1);
		else {
			if (cursorPosition > 0)
				result = old.substring(0, cursorPosition) + "@"
						+ friend.getUsername() + "\u2005"
						+ old.substring(cursorPosition);
			else
				result = "@" + friend.getUsername() + "\u2005" + old;
		}
		messageInput.setText(result);
		// Places the cursor just after the inserted separator: one character for "@", the name
		// length, and one for U+2005.
		messageInput.setSelection(cursorPosition + 1
				+ friend.getUsername().length() + 1);
	}

	/**
	 * Redraws every detail view from skillInfo. It runs again for the intent copy, the cached copy
	 * and each server response, so each step sets views outright instead of adding to them.
	 */
	final void showSkillInfo() {
		if (skillInfo == null)
			return;
		UKTaskUserInfo user = skillInfo.user;
		if (user != null) {
			nameView.setText(user.getUsername());
			ImageLoaderHelper.display(user.getAvatar(), photoImg);
		}
		titleView.setText("I can " + skillInfo.title);
		String tmp = skillInfo.content;
		// Collapses runs of blank lines to single line breaks; "a\n\n\n\nb" becomes "a\n\nb" after
		// the first pass and "a\nb" after the second.
		do {
			tmp=tmp.replace("\n\n", "\n");
		} while (tmp.contains("\n\n"));
		SpannableStringBuilder spanText = new SpannableStringBuilder();
		contentView.setText(ViewHelper.buildContentSpan(this, tmp,
				spanText, false));
		// Uses the custom link movement method so links inside the content span can be tapped
		// without the TextView swallowing other touches.
		contentView.setMovementMethod(TextViewFixTouchConsume.TouchLinkMovementMethod.getInstance(this));
		// The price arrives as a string and is parsed and formatted to two decimals before
		// display.
		cashView.setText(String
				.valueOf(AppUtils.formatTwoDecimals(Double
						.parseDouble(skillInfo.price))));
		unitView.setText("元/" + skillInfo.price_unit);
		// An empty or null location is shown as "全国" through the same format string.
		if(TextUtils.isEmpty(skillInfo.location)){
			addressView.setText(getString(R.string.skill_detail_loaction, "全国"));
		}
		else{
			addressView.setText(getString(R.string.skill_detail_loaction, skillInfo.location));
		}
		totalView.setText(getString(R.string.skill_detail_rateTatol));
		orderCountView.setText(skillInfo.finish_order_nums + "");
		rateCountView.setText(skillInfo.rate_nums + "");
		ViewHelper.showUserFlags(this, user, flagLayout);
		if (skillInfo.photo != null) {
			photoAdapter = new PhotoGridAdapter(this, skillInfo.photo);
			photoListView.setAdapter(photoAdapter);
			photoAdapter.notifyDataSetChanged();
			photoListView.setOnItemClickListener(photoItemClickListener);
		}
		// Scales a five-point score to the bar's star count; with 5 stars and score_star 4 the
		// rating is 4.0, and with 10 stars it would be 8.0.
		ratingBar.setRating((float)(ratingBar.getNumStars() * skillInfo.score_star / 5.0));
		// The voice row is shown only when the skill has audio. The clip is stored as <md5>.amr in
		// the audio directory and downloaded only when that file is not already there.
		if(skillInfo.audioInfo==null){
			voiceLayout.setVisibility(View.GONE);
		}else{
			voiceLayout.setVisibility(View.VISIBLE);
			audioView.bindAudio(skillInfo.audioInfo, audioHelper);
			String savaFilePath=StorageUtils.getAudioDir()+File.separator+
					skillInfo.audioInfo.md5+".amr";	
			if (!new File(savaFilePath).exists()) {
				JsonHttpClient.upAudioFile(this, skillInfo.audioInfo.name, skillInfo.audioInfo.md5+".arm", new RequestCallBack<byte[]>(byte[].class) {
					
					@Override
					public void onSuccess(byte[] response) {
						saveAudioFile(response, skillInfo);
					}
					
					@Override
					public void onFailure(Throwable t, String strMsg) {
					}
				});
			}
		}
		// With a logged-in user, the owner sees "manage" text at full opacity and others see
		// "book"; with no user the label is left as it is.
		if (ApiUrls.mUserInfo!=null) {
			if (skillInfo.uid.equals(ApiUrls.mUserInfo.uid)) {
				commitButton.setText("管理我的服务");
				commitButton.setAlpha(1);
			}else {
				commitButton.setText("预约服务");
			}
		}
		// A delisted skill (status -1) overrides the label set above and dims the button; onClick
		// then ignores taps on it.
		if (skillInfo.status==-1) {
			commitButton.setText("服务已下架");
			commitButton.setAlpha(0.4f);
		}
		// Refreshes the like icon and count from the skill's own like flag and total.
		updateLikeViews(skillInfo.is_like, skillInfo.like_nums);
		// A new adapter is made over the same shared comments list on every redraw, and long press
		// on a row copies that comment's text.
		if (skillInfo.comment!=null) {
			commentAdapter = new CommentAdapter(comments, this, null);
			commentListView.setAdapter(commentAdapter);
			commentListView.setOnItemClickListener(commentItemClickListener);
			commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					UKComModels models=comments.get(position);
					ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
					manager.setText(models.content);
					ToastUtils.showShortText(UKSkillDetailActivity.this, "复制成功");
					return true;
				}
			});
			commentAdapter.notifyDataSetChanged();
		}
		// Only a positive comment count shows the block; the list is replaced by the comments
		// embedded in the detail response.
		if (skillInfo.comment != null&&skillInfo.comment.count>0) {
			commentLayout.setVisibility(View.VISIBLE);
			commentCountView.setText(getString(R.string.detail_comment_count,
					skillInfo.comment.count));
			comments.clear();
			comments.addAll(skillInfo.comment.mTaskComModels);
			if (comments != null && comments.size() > 0) {
				// Remembers the last embedded comment's id so pull-up refresh knows there is more
				// to request.
				lastCommentId = comments.get(comments.size() - 1).id;
				commentAdapter.notifyDataSetChanged();
			}
		} else {
			commentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the "on" icon when the user has liked the skill, or when the logged-in owner's skill
	 * has more than zero likes. Every branch registers the same click handler, which then decides
	 * between opening the liker list and sending a like.
	 */
	private void updateLikeViews(int isLike, String likeNums) {
		if (isLike == 1) {
			mottoImg.setImageResource(R.drawable.task_icon_on);
			mottoLayout.setOnClickListener(this);
		} else if (ApiUrls.mUserInfo != null&&
				skillInfo.uid.equals(ApiUrls.mUserInfo.uid)&&
				!TextUtils.isEmpty(likeNums)&&Integer.parseInt(likeNums)>0) {
			mottoImg.setImageResource(R.drawable.task_icon_on);
			mottoLayout.setOnClickListener(this);
		} else {
			mottoImg.setImageResource(R.drawable.task_icon_un);
			mottoLayout.setOnClickListener(this);
		}
		// An empty count string is shown as "0".
		if (!TextUtils.isEmpty(likeNums))
			mottoCountView.setText(getString(R.string.detail_motto_tv, likeNums));
		else
			mottoCountView.setText(getString(R.string.detail_motto_tv, "0"));
	}

	/**
	 * Stops any playing voice clip when the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (audioHelper != null) {
			audioHelper.stop();
		}
	}

	/**
	 * Writes the downloaded clip bytes to <md5>.amr in the audio directory, creating the directory
	 * if needed. It returns true only when the write and both closes succeed, and false after any
	 * exception, which is printed.
	 */
	private boolean saveAudioFile(Object rawData, UKSkillInfo skillInfo) {
		boolean flag = false;
		try {
			File file = new File(StorageUtils.getAudioDir());
			if (!file.exists()) {
				file.mkdirs();
			}
			byte[] body = (byte[]) rawData;
			File audioFile = new File(StorageUtils.getAudioDir(),
					skillInfo.audioInfo.md5 + ".amr");
			if (!audioFile.exists()) {
				audioFile.createNewFile();
			}
			FileOutputStream fout = new FileOutputStream(audioFile);
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			// The finally block closes the buffered stream before the file stream, so buffered
			// bytes are flushed into the file before its descriptor is released.
			try {
				bos.write(body);
				bos.flush();
			} finally {
				if (bos != null) {
					bos.close();
				}
				if (fout != null) {
					fout.close();
				}
			}
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Lists the skill's photos one per row, each sized to keep its aspect ratio across the screen
	 * width.
	 */
	private class PhotoGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		List<UKPhotoInfo> photos;

		public PhotoGridAdapter(Context context, List<UKPhotoInfo> photos) {
			this.context = context;
			this.photos = photos;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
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
			ImageView photoview = (ImageView) AppUtils.findCachedView(convertView,
					R.id.skill_photo_item_photo_img);
			UKPhotoInfo photo = photos.get(position);
			// Height is the screen width divided by the photo width, times the photo height: for a
			// 1080 px screen and a 540×300 photo, the factor is 2.0 and the row is 600 px tall.
			// The full screen width is used even though 10 dp side margins are added.
			if (photo != null && photo.width > 0) {
				float temp = (float) AppUtils.getScreenWidth(context)
						/ photo.width;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) (temp * photo.height));
				params.topMargin = AppUtils.dpToPx(context, 10f);
				params.leftMargin = AppUtils.dpToPx(context, 10f);
				params.rightMargin = AppUtils.dpToPx(context, 10f);
				photoview.setLayoutParams(params);
			}
			else {
				// Without a known width, a fixed 200 dp height is used so the row still has room
				// for the placeholder.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 200f));
				params.topMargin = AppUtils.dpToPx(context, 10f);
				params.leftMargin = AppUtils.dpToPx(context, 10f);
				params.rightMargin = AppUtils.dpToPx(context, 10f);
				photoview.setLayoutParams(params);
			}
			// Shows the default image until the photo at photo.path has loaded.
			ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.default_img,
					photo.path, photoview);
			return convertView;
		}
	}

	/**
	 * Opens the full-screen picture viewer at the tapped index, with no transition animation.
	 */
	private AdapterView.OnItemClickListener photoItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (photoAdapter.photos != null) {
				// The photos are copied into an ArrayList so they can travel in the intent as a
				// Serializable extra.
				ArrayList<UKPhotoInfo> photoList = new ArrayList<>();
				photoList.addAll(photoAdapter.photos);
				Intent intent = new Intent(UKSkillDetailActivity.this,
						SkillPictureActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("photoArray", photoList);
				startActivity(intent);
				overridePendingTransition(R.anim.dialog_show_null,
						R.anim.dialog_show_null);
			}
		}
	};

	/**
	 * Fetches the skill by id, adding order_id only when the screen was opened with one. On
	 * success it replaces skillInfo, redraws and caches; on failure it leaves the current view as
	 * it is.
	 */
	final void requestSkillDetail() {
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("id", skillId);
		if (!TextUtils.isEmpty(orderId)) {
			params.put("order_id", orderId);
		}
		// The sorted parameter set returned here is the one sent, so keys must all be added before
		// this call.
		params = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(this,
				ApiUrls.getSkillDetailUrl(), params,
				new RequestCallBack<JSONObject>(JSONObject.class) {
					@Override
					public void onSuccess(JSONObject responseInfo) {
						if (!ApiUrls.hasError(responseInfo)) {
							skillInfo = UKJsonUtils.getSkillDetailInfo(responseInfo.getJSONObject("data"));
							showSkillInfo();
							// The cache stores an MD5 of the whole response text next to the
							// serialized skill object.
							cacheSkillInfo(skillInfo, responseInfo.toJSONString());
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
					}
				});

	}

	/**
	 * Saves the skill under the key class name plus skillId. It updates the row when one already
	 * exists for that key and inserts one otherwise, so each skill keeps a single cached entry.
	 */
	private void cacheSkillInfo(UKSkillInfo job, String md5Content) {
		try {
			FileCacheBean obj = new FileCacheBean();
			obj.key = UKSkillDetailActivity.class.getSimpleName() + skillId;
			obj.md5 = Md5Utils.md5(md5Content);
			obj.byteObj = AppUtils.serialize(job);
			DatabaseTables dao = new DatabaseTables(this);
			FileCacheBean oldSObj = DatabaseTables
					.getSerializableFromDatabases(dao.getSqlSerial(),
							new String[] { obj.key });
			if (oldSObj != null) {
				DatabaseTables.updateTABLE_Serial(obj);
			} else {
				DatabaseTables.insertTABLE_Serial(obj);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the row written by cacheSkillInfo under the same key and, if it holds an object, shows
	 * it before the network reply arrives.
	 */
	private void loadCachedSkill() {
		String key = UKSkillDetailActivity.class.getSimpleName() + skillId;
		DatabaseTables dao = new DatabaseTables(this);
		FileCacheBean sObj = DatabaseTables
				.getSerializableFromDatabases(dao.getSqlSerial(),
						new String[] { key });
		if (sObj != null && sObj.obj != null) {
			UKSkillInfo job = (UKSkillInfo) sObj.obj;
			if (job != null) {
				skillInfo = job;
				showSkillInfo();
			}
		}
	}

	/**
	 * Requests up to 20 comments after the last one loaded, by id. For example, with the list
	 * ending at id "57", start is "57"; with an empty list, start is "0".
	 */
	final void requestComments() {
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("skill_id", skillId);
		params.put("start", comments.size() > 0 ? comments.get(comments.size() - 1).id : "0");
		params.put("limit", "20");
		params = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(this,
				ApiUrls.getSkillCommnetListUrl(), params,
				new RequestCallBack<JSONObject>(JSONObject.class) {
					@Override
					public void onSuccess(JSONObject responseInfo) {
						// The spinner is stopped before the error check, so it also ends when the
						// server reports an error.
						refreshView.onPullUpRefreshComplete();
						if (!ApiUrls.hasError(responseInfo)) {
							UKTaskComModels commentInfo = UKJsonUtils
									.getSkillComments(responseInfo
											.getJSONObject("data"));
							if (commentInfo.mTaskComModels != null
									&& commentInfo.mTaskComModels.size() > 0) {
								// An empty page leaves lastCommentId and the list untouched.
								lastCommentId = commentInfo.mTaskComModels.get(
										commentInfo.mTaskComModels.size() - 1).id;
								if (comments == null)
									comments = new ArrayList<UKComModels>();
								pageOffset++;
								comments.addAll(commentInfo.mTaskComModels);
								if (comments != null && comments.size() > 0) {
									commentAdapter.notifyDataSetChanged();
								}
							}
						}

					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						refreshView.onPullUpRefreshComplete();
						ToastUtils.showShortText(UKSkillDetailActivity.this,
								getString(R.string.task_detail_no_exist));
					}
				});
	}

	/**
	 * Dispatches every click this activity registered, by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skill_detail_commit_btn:
			// Taps on a delisted skill are ignored before any login check.
			if (skillInfo != null && skillInfo.status==-1) {
				return;
			}
			// Goes on only when redirectToLoginIfNeeded returns false. The owner gets the share
			// and manage menu, and anyone else is taken to chat with the owner.
			if(!BannerNavigator.redirectToLoginIfNeeded(this)){
				if (skillInfo!=null) {
					if (skillInfo.uid.equals(ApiUrls.mUserInfo.uid)) {
						showShareMenu(ApiUrls.REC_ROLE_MASTER);
					}else {
						MobclickAgent.onEvent(UKSkillDetailActivity.this, "onclick", "预约服务");
						startChatWith(skillInfo);
					}
				}
			}
			break;
		// Sends the trimmed message as a new comment or reply, depending on commentType and
		// replyTarget; blank input is ignored.
		case R.id.btn_send:
			if(!BannerNavigator.redirectToLoginIfNeeded(this)){
				String message = messageInput.getText().toString().trim();
				if (!TextUtils.isEmpty(message)) {
					postComment(commentType, replyTarget, message);
				}
			}
			break;
		// Saves the cursor and switches insertAtCursor off before opening the friend picker, so
		// the result writes its own "@".
		case R.id.btn_friend:
			if(!BannerNavigator.redirectToLoginIfNeeded(this)){
				cursorPosition = messageInput.getSelectionStart();
				insertAtCursor = false;
				Intent intent=new Intent(UKSkillDetailActivity.this,
						UKMyselfFriendActivity.class);
				intent.putExtra("isFromComment", true);
				startActivityForResult(intent,
						FRIEND_REQUEST_CODE);
				overridePendingTransition(R.anim.dialog_show, R.anim.dialog_show_null);
			}
			break;
		// Order and rate rows open the same screen with the skill; the rate row adds entype 1.
		case R.id.skill_detail_order_ly:
			Intent intent=new Intent(UKSkillDetailActivity.this,UKOrderOrRateActivity.class);
			intent.putExtra("skillinfo", skillInfo);
			startActivity(intent);
			break;
		case R.id.skill_detail_rate_ly:
			intent=new Intent(this,UKOrderOrRateActivity.class);
			intent.putExtra("skillinfo", skillInfo);
			intent.putExtra("entype", 1);
			startActivity(intent);
			break;
		// Resets to a new top-level comment, shows the input bar in place of the action bar, and
		// opens the keyboard.
		case R.id.skill_detail_send_comm_ly:
			MobclickAgent.onEvent(this, "onclick", "服务评论");
			commentType=0;
			messageInput.setHint("说点什么!@你想提醒的人");
			bottomLayout.setVisibility(View.VISIBLE);
			jiebangLayout.setVisibility(View.GONE);
			messageInput.requestFocus();
			AppUtils.showKeyboard(this,messageInput);
			break;
		case R.id.titlebar_right_tv:
			if (skillInfo!=null) {
				showShareMenu(ApiUrls.REC_ROLE_MASTER);
			}
			break;
		// A user who already liked the skill, or its owner, opens the liker list with the skill id
		// and count; anyone else sends a like.
		case R.id.skill_detail_motoo_ly:
			if(!BannerNavigator.redirectToLoginIfNeeded(this)){
				MobclickAgent.onEvent(this, "onclick", "服务感兴趣");
				if (skillInfo.is_like==1||skillInfo.uid.equals(ApiUrls.mUserInfo.uid)) {
					Intent intent2 = new Intent(this, UKMetooActivity.class);
					intent2.putExtra("type", 1);
					intent2.putExtra("taskid", skillId);
					intent2.putExtra("count", skillInfo.like_nums);
					startActivity(intent2);
				} else {
					requestLike();
				}
			}
			break;
		// The avatar opens the owner's profile once a skill has been loaded.
		case R.id.skill_detail_photo_img:
			if (skillInfo == null) {
				break;
			}
			intent = new Intent(this, UKUserInfoActivity.class);
			intent.putExtra("uid", skillInfo.uid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens chat with the skill's owner, passing the owner's uid, name and avatar as a profile
	 * object, plus the skill itself.
	 */
	private void startChatWith(UKSkillInfo skillInfo) {
		Intent intent = new Intent(this,
				ChatActivity.class);
		intent.putExtra("userId", skillInfo.uid);
		intent.putExtra("username", skillInfo.user.getUsername());
		UKMyselfInfo userInfo=new UKMyselfInfo();
		userInfo.uid=skillInfo.user.getUid();
		userInfo.username=skillInfo.user.getUsername();
		userInfo.avatar=skillInfo.user.getAvatar();
		intent.putExtra("userinfo", userInfo);
		intent.putExtra("skillInfo", skillInfo);
		startActivity(intent);
	}

	/**
	 * Tapping someone else's comment turns the input into a reply to it; tapping one's own comment
	 * does nothing.
	 */
	AdapterView.OnItemClickListener commentItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				if (ApiUrls.mUserInfo != null && comments.get(position).uid.equals(ApiUrls.mUserInfo.uid)) {
					return;
				}
				messageInput.requestFocus();
				messageInput.setHint("回复"
						+ comments.get(position).user.getUsername());
				AppUtils.showKeyboard(
						UKSkillDetailActivity.this, messageInput);
				commentType = ApiUrls.INT_COMMENT_REPLY;
				replyTarget = comments.get(position);
				bottomLayout.setVisibility(View.VISIBLE);
				jiebangLayout.setVisibility(View.GONE);
			commentPosition = position;
		}
	};

	/**
	 * Builds the share dialog with five platform entries; the menuIndex argument is passed through
	 * to createShareDialog.
	 */
	private void showShareMenu(int menuIndex) {
		socialService.getConfig()
				.setSinaCallbackUrl("http://sina-callback.example/callback.php");
		// These titles double as keys in buildShareTargets, so each must match a key there exactly
		// or the grid click finds no platform.
		String[] mTitles = new String[] { "微信好友", "微信朋友圈", "新浪微博", "QQ好友",
				"QQ空间" };
		int[] mImgs = new int[] { R.drawable.common_share_weixin_select,
				R.drawable.common_share_weixinquan_select,
				R.drawable.common_share_sina_select,
				R.drawable.common_share_qq_select,
				R.drawable.common_share_qzone_select };
		createShareDialog(this, skillInfo, socialService, buildShareTargets(),
				mTitles, mImgs, menuIndex);
	}

	/**
	 * Handles the management and cancel rows of one share dialog and closes that dialog once its
	 * action is taken.
	 */
	class ShareMenuClickListener implements android.view.View.OnClickListener {
		private Dialog dialog;
		public ShareMenuClickListener(Dialog dialog) {
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.skill_share_top_ly:
				MobclickAgent.onEvent(UKSkillDetailActivity.this, "onclick", "服务上头条");
				// A has_headline value other than 0 means the headline was already used, so only a
				// toast is shown.
				if (skillInfo.has_headline == 0) {
					requestSkillAction(ACTION_HEADLINE, null);
				} else {
					ToastUtils.showShortText(UKSkillDetailActivity.this,
							"一天只能上一次头条哟");
				}
				dialog.dismiss();
				break;
			case R.id.skill_share_report_ly:
				requestSkillAction(ACTION_REPORT, null);
				dialog.dismiss();
				break;
			case R.id.skill_share_delete_ly:
				// Status 0 blocks closing or reopening. The break leaves the share menu open,
				// because it skips the dismiss below.
				if (skillInfo.status==0) {
					ToastUtils.showShortText(UKSkillDetailActivity.this, "服务审核中");
					break;
				}
				if(skillInfo.status==1){
					// This local dialog is the confirmation box and hides the field only inside
					// this block; the dismiss after the if closes the share menu. Status becomes
					// -1 only once the close request succeeds.
					ConfirmDialog dialog=new ConfirmDialog(UKSkillDetailActivity.this, 5);
					dialog.show();
					dialog.setConfirmInterface(new ConfirmDialog.ConfirmInterface() {
						@Override
						public void onSelectedYes() {
							requestSkillAction(ACTION_CLOSE, skillId);
						}
					});
				}else if (skillInfo.status==-1) {
					// A delisted skill is reopened directly, without confirmation.
					requestSkillAction(ACTION_OPEN, null);
				}
				dialog.dismiss();
				break;
			case R.id.skill_share_edit_ly:
				MobclickAgent.onEvent(UKSkillDetailActivity.this, "onclick", "编辑服务");
				Intent intent=new Intent(UKSkillDetailActivity.this, UKServicePublishActivity.class);
				intent.putExtra("skillinfo", skillInfo);
				startActivity(intent);
				dialog.dismiss();
				break;
			case R.id.skill_share_chat_ly:
				MobclickAgent.onEvent(UKSkillDetailActivity.this, "onclick", "服务聊一聊");
				// Chat from the menu requires login, and the menu is dismissed only when chat
				// actually opens.
				if (!BannerNavigator.redirectToLoginIfNeeded(UKSkillDetailActivity.this)) {
					startChatWith(skillInfo);
					dialog.dismiss();
				}
				break;
			case R.id.share_widget_cancel:
				dialog.dismiss();
				break;
			}
		}
	}

	/**
	 * Sends a like for this skill and, on success, redraws the like views as liked with the count
	 * the server returns.
	 */
	private void requestLike() {
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("skill_id", skillId);
		params = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(this,
				ApiUrls.getSkillLike(), params,
				new RequestCallBack<JSONObject>(JSONObject.class) {
					@Override
					public void onSuccess(JSONObject responseInfo) {
						if (!ApiUrls.hasError(responseInfo)) {
							UKTaskLikeInfo likeInfo = UKJsonUtils
									.getTaskLike(responseInfo
											.getJSONObject("data"));
							if (likeInfo != null) {
								updateLikeViews(1, likeInfo.like_nums);
							}
						}

					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
					}
				});
	}

	/**
	 * Posts one management action: headline, report (sent with biz "skill" and biz_id), close, or
	 * reopen. Each one uses the skill id, and only close and reopen change local state on success.
	 */
	final void requestSkillAction(final int actionType, final String id) {
		RequestParams params = ApiUrls.geturlParamsList(this);
		String url = null;
		if (actionType == ACTION_HEADLINE) {
			url = ApiUrls.getSkillHeadLineUrl();
			params.put("id", skillId);
		} else if (actionType == ACTION_REPORT) {
			url = ApiUrls.getUKShareReportTaskUrl();
			params.put("biz", "skill");
			params.put("biz_id", skillId);
		} else if (actionType == ACTION_CLOSE) {
			url = ApiUrls.getSkillCloseUrl();
			params.put("id", skillId);
		} else if (actionType == ACTION_OPEN) {
			url = ApiUrls.getSkillOpenUrl();
			params.put("id", skillId);
		}
		// Note that an action code outside the four constants leaves url null.
		params = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(this, url, params,
				new RequestCallBack<JSONObject>(JSONObject.class) {
					@Override
					public void onSuccess(JSONObject responseInfo) {
						if (!ApiUrls.hasError(responseInfo)) {
							if (actionType == ACTION_HEADLINE) {
								ToastUtils.showShortText(UKSkillDetailActivity.this,
										"服务只能上一次头条");
							} else if (actionType == ACTION_REPORT) {
								ToastUtils.showShortText(UKSkillDetailActivity.this,
										getString(R.string.ukhot_report_ok));
							}
							else if (actionType == ACTION_CLOSE) {
								// Mirrors the delisted state locally: dimmed button text and
								// status -1, which the menu label and commit button both check
								// later.
								ToastUtils.showShortText(UKSkillDetailActivity.this,
										"服务已下架");
								commitButton.setText("服务已下架");
								commitButton.setAlpha(0.4f);
								skillInfo.status=-1;
							}
							else if (actionType == ACTION_OPEN) {
								// Reopening restores the booking label at full opacity and sets
								// status 1 locally.
								ToastUtils.showShortText(
										UKSkillDetailActivity.this,
										"服务已上架，服务审核通过后，预约服务将进入短信和邮件提醒");
					        	commitButton.setText("预约服务");
								commitButton.setAlpha(1f);
								skillInfo.status=1;
							}							
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
					}
				});

	}

	/**
	 * Posts a comment or reply with any @-mentions found in the text. Only one request runs at a
	 * time, and on success the new item is put at the head of the list.
	 */
	private void postComment(final int type, UKComModels comModels,
			String message) {
		// Guards against double sends; the flag is cleared in onFinish and onFailure.
		if (commentSubmitting == false) {
			commentSubmitting = true;
			showLoading();
			RequestParams params = ApiUrls.geturlParamsList(this);
			params.put("content", message);
			// Mentions are parsed only when at least one friend was inserted through the picker,
			// and only names present in mentionUids contribute a uid.
			if (mentionUids.size() > 0) {
				String uids = "";
				boolean endWithChar = message.charAt(message.length() - 1) == '\u2005';
				List<String> usernames = new ArrayList<String>();
				String target[] = message.split("\u2005");
				for (int i = 0; i < target.length; i++) {
					int position = target[i].lastIndexOf("@");
					if (position < 0)
						continue;
					else {
						// a trailing part counts as a mention only when closed by the separator
						if (!endWithChar && i == target.length - 1)
							continue;
						try {
							String name = target[i]
									.substring(position + 1);
							// Each name is counted once even if mentioned repeatedly, so its uid
							// appears only once in notify_uid.
							if (usernames.indexOf(name) < 0) {
								usernames.add(name);
								if (mentionUids.get(name) != null
										&& !TextUtils.isEmpty(mentionUids
												.get(name)))
									uids += mentionUids.get(name) + ",";
							}
						} catch (Exception e) {
						}
					}
				}
				// Drops the trailing comma; for example, "u1,u2," is sent as "u1,u2".
				if (!TextUtils.isEmpty(uids)) {
					params.put(
							"notify_uid",
							uids.substring(0, uids.length() - 1));
				}
			}
			// Type 0 is a top-level comment on the skill. A reply to a comment uses that comment
			// as the parent, and a reply to a reply keeps the target's parent_id while pointing
			// comment_id and at_uid at the target.
			if (type == 0) {
				params.put("skill_id", skillInfo.id);
			} else if (type == ApiUrls.INT_COMMENT_REPLY) {
				params.put("parent_id", comModels.id);
				params.put("comment_id", comModels.id);
				params.put("at_uid", comModels.uid);
				params.put("skill_id", skillInfo.id);
			} else if (type == ApiUrls.INT_REPLY_REPLY) {
				params.put("parent_id", comModels.parent_id);
				params.put("comment_id", comModels.id);
				params.put("at_uid", comModels.uid);
				params.put("skill_id", skillInfo.id);
			}
			params = ApiUrls.getSorturlParams(params);
			JsonHttpClient.postJsonInfo(this, 
					ApiUrls.getSkillDetailCommentUrl(), params,
					new RequestCallBack<JSONObject>(JSONObject.class) {
						@Override
						public void onSuccess(JSONObject responseInfo) {
							if (!ApiUrls.hasError(responseInfo)) {
								if (type == 0) {
									UKTaskComModels commentInfo= 
											UKJsonUtils.getSkillComments(responseInfo
											.getJSONObject("data"));
									if (commentInfo != null
											&& commentInfo.mTaskComModels != null) {
										// A response with all equal to 1 is treated as rejected
										// and only shows the failure toast.
										if (commentInfo.all == 1) {
											ToastUtils.showShortText(UKSkillDetailActivity.this,
													getString(R.string.comment_no));
										} else if (commentInfo.all == 0
												&& commentInfo.mTaskComModels.size() > 0) {
											// 操作成功
											mottoLayout.setVisibility(View.VISIBLE);
											commentType = 0;
											ToastUtils.showShortText(UKSkillDetailActivity.this,
													getString(R.string.comment_ok));
											messageInput.setText("");
											mentionUids.clear();
											AppUtils.hideKeyboard(
													UKSkillDetailActivity.this, messageInput);
											// When comments are already listed, the new one is put
											// at the top of the shared list. Otherwise a fresh
											// one-item list and adapter are built and the hidden
											// block is made visible.
											if (comments != null
													&& comments.size() > 0) {
												comments.add(0,
														commentInfo.mTaskComModels.get(0));
												commentAdapter
														.notifyDataSetChanged();
												commentListView.requestFocus();
												// The count shown comes from the count field of the
												// returned comment, not from the size of the local
												// list.
												commentCountView
														.setText(getString(
																R.string.detail_comment_count,
																commentInfo.mTaskComModels.get(0).count));
											} else {
												commentLayout.setVisibility(View.VISIBLE);
												ArrayList<UKComModels> arrayList = new ArrayList<UKComModels>();
												arrayList.add(commentInfo.mTaskComModels
														.get(0));
												comments = arrayList;
												commentAdapter = new CommentAdapter(
														comments,
														UKSkillDetailActivity.this, null);
												commentAdapter.notifyDataSetChanged();
												commentListView.invalidate();
												commentListView
														.setAdapter(commentAdapter);
												commentListView.invalidate();
												commentCountView
														.setText(getString(
																R.string.detail_comment_count,
																commentInfo.mTaskComModels.get(0).count));
											}
											commentListView
													.setOnItemClickListener(commentItemClickListener);
										}
									} else {
										ToastUtils.showShortText(UKSkillDetailActivity.this,
												getString(R.string.comment_no));
									}
								} else if (type == ApiUrls.INT_COMMENT_REPLY
										|| type == ApiUrls.INT_REPLY_REPLY) {
									// Replies follow the same success path as comments, but only
									// update the list when it already has items.
									UKTaskComModels replyInfo = UKJsonUtils
											.getSkillComments(responseInfo
													.getJSONObject("data"));
									if (replyInfo != null
											&& replyInfo.mTaskComModels != null) {
										if (replyInfo.all == 1) {
											ToastUtils.showShortText(UKSkillDetailActivity.this,
													getString(R.string.comment_no));
										} else if (replyInfo.all == 0
												&& replyInfo.mTaskComModels.size() > 0) {
											// 操作成功
											mottoLayout.setVisibility(View.VISIBLE);
											commentType = 0;
											ToastUtils.showShortText(UKSkillDetailActivity.this, 
													getString(R.string.comment_ok));
											messageInput.setText("");
											mentionUids.clear();
											AppUtils.hideKeyboard(
													UKSkillDetailActivity.this, messageInput);
											if (comments != null
													&& comments.size() > 0) {
												comments.add(0,
														replyInfo.mTaskComModels
																.get(0));
												commentAdapter
														.notifyDataSetChanged();
												commentListView.requestFocus();
											}
										}
									} else {
										ToastUtils.showShortText(UKSkillDetailActivity.this,
												getString(R.string.comment_no));
									}
								}
							}
						}

						// Failure and finish both release the send guard and hide the loading
						// indicator.
						@Override
						public void onFailure(Throwable t, String strMsg) {
							hideLoading();
							commentSubmitting = false;
						}

						@Override
						public void onFinish() {
							commentSubmitting = false;
							hideLoading();
						}
					});

		}
	}

	
	/**
	 * Maps each menu title to its share platform; createShareDialog looks entries up by the tapped
	 * title.
	 */
	private Map<String, SHARE_MEDIA> buildShareTargets() {
		Map<String, SHARE_MEDIA> targets = new HashMap<String, SHARE_MEDIA>();
		targets.put("微信好友", SHARE_MEDIA.WEIXIN);
		targets.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
		targets.put("新浪微博", SHARE_MEDIA.SINA);
		targets.put("QQ好友", SHARE_MEDIA.QQ);
		targets.put("QQ空间", SHARE_MEDIA.QZONE);
		return targets;
	}

	/**
	 * Builds and shows the bottom share sheet. Platform share content is prepared up front, and
	 * the management rows are shown or hidden by whether the viewer is the owner, another user, or
	 * nobody logged in.
	 */
	private Dialog createShareDialog(final Context context,
			final UKSkillInfo info, final UMSocialService service,
			final Map<String, SHARE_MEDIA> targets, final String[] titles,
			final int[] imgs,final int menuIndex) {
		Dialog dlg = new Dialog(context, R.style.DialogStyle);
		// Back does not dismiss the sheet, but a tap outside it does.
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.uk_skill_share_layout,
				null);
		dlg.setContentView(contentView);
		View chatLayout=contentView.findViewById(R.id.skill_share_chat_ly);
		View reportLayout=contentView.findViewById(R.id.skill_share_report_ly);
		GridView gridview = (GridView) contentView.findViewById(R.id.share_gridview);
		TextView cancelTextView = (TextView) contentView
				.findViewById(R.id.share_widget_cancel);
		View topLayout=contentView.findViewById(R.id.skill_share_top_ly);
		View deleteLayout=contentView.findViewById(R.id.skill_share_delete_ly);
		View editLayout=contentView.findViewById(R.id.skill_share_edit_ly);
		TextView closeText=(TextView) contentView.findViewById(R.id.tv_close);
		ImageView closeImg=(ImageView) contentView.findViewById(R.id.skill_share_open_img);
		// Share content is the skill text and id, with the first photo's path as the image when
		// there is one, or null otherwise.
		ShareHelper helper = new ShareHelper(context, service);
		helper.configure();
		if (info.photo!=null&&info.photo.size()>0) {
			helper.shareToAll(info.content,
					info.id, info.photo.get(0).path);
		}
		else {
			helper.shareToAll(info.content,
					info.id, null);
		}
		// The owner sees edit, delist and headline rows; other logged-in users see chat and
		// report; users who are not logged in see only chat.
		if (ApiUrls.mUserInfo!=null) {
			if (skillInfo.uid.equals(ApiUrls.mUserInfo.uid)) {
				chatLayout.setVisibility(View.GONE);
				reportLayout.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
			}
			else {
				chatLayout.setVisibility(View.VISIBLE);
				reportLayout.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
			}
		}else {
			chatLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}
		// The delist row toggles: a delisted skill shows the reopen label and icon, and any other
		// status shows delist.
		if (skillInfo.status==-1) {
			closeText.setText("服务上架");
			closeImg.setImageResource(R.drawable.task_menu_shangjia);
		}else {
			closeImg.setImageResource(R.drawable.task_menu_xiajia);
			closeText.setText("服务下架");
		}
		gridview.setAdapter(new ShareAdapter(context, titles, imgs, 0));
		// Uses the tapped title to look up the platform and shares to it directly through the
		// social service.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				service.directShare(
						(Activity) context,
						targets.get(titles[position]),
						null);	
			}
		});
		// Stores the dialog on the report row as its tag; the listeners below hold the dialog
		// themselves.
		reportLayout.setTag(dlg);
		topLayout.setOnClickListener(new ShareMenuClickListener(dlg));
		reportLayout.setOnClickListener(new ShareMenuClickListener(dlg));
		deleteLayout.setOnClickListener(new ShareMenuClickListener(dlg));
		chatLayout.setOnClickListener(new ShareMenuClickListener(dlg));
		editLayout.setOnClickListener(new ShareMenuClickListener(dlg));
		cancelTextView.setOnClickListener(new ShareMenuClickListener(dlg));
		// Stretches the sheet to the full screen width, pins it to the bottom, and applies the
		// slide animation style.
		Window win = dlg.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = AppUtils.getScreenWidth(context);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.dialogAnim);
		win.setAttributes(lp);
		dlg.show();
		return dlg;
	}

	/**
	 * Back first closes an open emoji panel, restoring the action bar and hiding the input bar,
	 * and consumes the key. Otherwise it falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& faceLayout.getMoreView().getVisibility() == View.VISIBLE) {
			faceLayout.setMoreEmoji(View.GONE);
			jiebangLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
			return true;
		} else
			return super.onKeyDown(keyCode, event);	
	}
	
    /**
     * Receives reply requests posted on the event bus under the "commnet_input" tag. It stores the
     * target, type and position for postComment and opens the keyboard with a "回复" hint.
     */
    @Subscriber(tag="commnet_input")
	public void onCommentInput(UKCommnetEventBus info) {
		commentPosition = info.position;
		commentType = info.commType;
		replyTarget = info.comModels;
		messageInput.requestFocus();
		messageInput.setHint("回复" + info.comModels.user.getUsername());
		AppUtils.showKeyboard(this, messageInput);
	}
	
}
