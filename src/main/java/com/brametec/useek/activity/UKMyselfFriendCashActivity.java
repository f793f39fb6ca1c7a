/*
 * Shows the signed-in user's invite-reward card along with a share picker. onCreate finds the
 * views. initData then sets up the Umeng share helper on the grid and, if ApiUrls holds a user,
 * posts a request whose callback receives this activity. shareCash shares using friendCashInfo's
 * fields when all four are present, then fills the card from friendCashInfo in bindCashInfo.
 * onActivityResult passes results to Umeng's SSO handler, so logins started during sharing can
 * finish.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.ShareInfo;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class UKMyselfFriendCashActivity extends UKBaseActivity {

	private static final String TAG = "==UKMyselfFriendCashActivity";

	ShareInfo friendCashInfo;
	Context context = this;
	RelativeLayout friendLayout;
	ImageView friendBgImage;
	private GridView shareGridView;
	private ImageView avatarImage, backImage;
	private TextView titleText, promptText, cashText, maxCashText, cashMoneyText, coinText, friendNumText;
	private LinearLayout itemLayout, detailLayout;
	/**
	 * Looked up by its descriptor string and shared by ShareHelper and the SSO callback in
	 * onActivityResult.
	 */
	private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private ShareHelper shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_friendcash);
		// initView must come first, because initShare fills shareGridView, which is null until
		// found.
		initView();
		initData();
	}

	public void initTitleBar() {
		TitleBar mTitleBar = new TitleBar(this);
		mTitleBar.titleText.setText(getString(R.string.myself_friend_txt));
		mTitleBar.rightButton.setVisibility(View.VISIBLE);
		mTitleBar.rightButton.setText("已邀请");
		mTitleBar.rightButton.setOnClickListener(new FriendCashInviteClickListener(UKMyselfFriendCashActivity.this));
	}

	private void initView() {
		initTitleBar();
		ImageLoaderHelper.init(context);
		shareGridView = (GridView) findViewById(R.id.friendweibo_share_gridview);
		avatarImage = (ImageView) findViewById(R.id.hongbao_ico_img);
		backImage = (ImageView) findViewById(R.id.hongbao_back_img);
		titleText = (TextView) findViewById(R.id.textView1);
		promptText = (TextView) findViewById(R.id.hongbao_prompt_tv);
		maxCashText = (TextView) findViewById(R.id.TextView);
		itemLayout = (LinearLayout) findViewById(R.id.hongbao_item_ly);
		cashMoneyText = (TextView) findViewById(R.id.hongbao_money_tv);
		cashText = (TextView) findViewById(R.id.hongbao_cach_tv);
		coinText = (TextView) findViewById(R.id.hongbao_u_tv);
		friendNumText = (TextView) findViewById(R.id.friend_num_tv);
		friendLayout = (RelativeLayout) findViewById(R.id.friend_ly);
		detailLayout = (LinearLayout) findViewById(R.id.hongbao_detail_ly);
		friendBgImage = (ImageView) findViewById(R.id.friend_bg_img);
	}

	private void initData() {
		initShare();
		if (ApiUrls.mUserInfo != null) {
			requestCashInfo();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The handler is chosen by request code; null means the result belongs to another flow and
		// is ignored here.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void requestCashInfo() {
		// The dialog starts only when a request is actually sent.
		startLoadingDialog();
		String url = ApiUrls.getUKMyselfFriendCashUrl();
		LogUtils.info(TAG, "updateFriendCashView.url==" + url);
		RequestParams requestParams = ApiUrls.getSorturlParams(ApiUrls.geturlParamsList(context));
		LogUtils.info(TAG, "updateFriendCashView.requestParams==" + requestParams);
		JsonHttpClient.postJsonInfo(context, url, requestParams, new FriendCashCallback(UKMyselfFriendCashActivity.this));
	}
	
	/**
	 * friendCashInfo must be set before this is called; sharing is skipped if any of the four
	 * share fields is null, but the card is filled either way.
	 */
	protected void shareCash(){
		if(friendCashInfo.share_pic != null && friendCashInfo.share_url != null&& friendCashInfo.share_title != null&& friendCashInfo.share_summary != null){
			shareHelper.shareWithTitle(friendCashInfo.share_title, friendCashInfo.share_summary, friendCashInfo.share_pic, friendCashInfo.share_url);
		}
		bindCashInfo();
	}
	
	/**
	 * Switches the card to its invite layout: back image and detail row hidden, invite count
	 * shown, text sizes changed.
	 */
	private void bindCashInfo(){
		if (ApiUrls.mUserInfo != null) {
			ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.uk_default_face, ApiUrls.mUserInfo.avatar, avatarImage);
		}
		backImage.setVisibility(View.GONE);
		titleText.setTextSize(16);
		promptText.setTextSize(26);
		maxCashText.setText("最高可获得");
		detailLayout.setVisibility(View.GONE);
		friendNumText.setVisibility(View.VISIBLE);
		// Title and summary replace the layout text only when they are non-empty.
		if (!TextUtils.isEmpty(friendCashInfo.title)) {
			titleText.setText(friendCashInfo.title);
		}
		if (!TextUtils.isEmpty(friendCashInfo.summary)) {
			promptText.setText(friendCashInfo.summary);
		}
		if (AppUtils.formatToInt(friendCashInfo.cash) > 0) {
			LogUtils.info(TAG, "friendWeiboInfo.cash==" + friendCashInfo.cash);
			cashMoneyText.setVisibility(View.VISIBLE);
			coinText.setVisibility(View.GONE);
			cashText.setText(String.valueOf(AppUtils.formatToInt(friendCashInfo.cash)));
		}
		// Runs after the cash check, so when both are positive the coin wins: cash 5 and coin 20
		// show 20 with the coin label, and the money label is hidden. When neither is positive,
		// cashText and both labels keep their layout state.
		if (AppUtils.formatToInt(friendCashInfo.coin) > 0) {
			coinText.setVisibility(View.VISIBLE);
			cashMoneyText.setVisibility(View.GONE);
			cashText.setText(String.valueOf(AppUtils.formatToInt(friendCashInfo.coin)));
		}
		// A quota of 3 shows the remaining-places message with 3; zero or negative shows the
		// no-places message.
		if (friendCashInfo.quota > 0) {
			friendNumText.setText("还有" + String.valueOf(friendCashInfo.quota) + "个邀请名额");
		}else {
			friendNumText.setText("您已经没有邀请名额");
		}
		if (friendCashInfo.bg != null) {
			ImageLoaderHelper.imageLoader.displayImage(friendCashInfo.bg, friendBgImage, ImageLoaderHelper.displayOptions,
					new AvatarImageLoadListener(this));
		}

	}

	/**
	 * Called before any request, so the picker is filled even when no user is stored.
	 */
	private void initShare() {
		shareHelper = new ShareHelper(context, socialService);
		shareHelper.initSdk();
		shareHelper.showSharePicker(shareGridView, 1);
	}

}
