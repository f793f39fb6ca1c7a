/*
 * Shows which accounts are bound for the user held in UKURL.mUserInfo and lets phone and Sina
 * Weibo be bound. updateBindings fills the rows only when that user info is set. A known mobile
 * number or a stored "weibo_token" preference marks a row as bound; otherwise the row gets this
 * activity as click listener. Tapping Sina configures the Umeng social service's SSO handler and
 * runs OAuth with LoginCallback. fetchPlatformInfo and uploadSinaBinding then query the platform
 * and post weiboUid and weiboToken with OauthCallback. onActivityResult passes SSO results back to
 * the handler so the OAuth flow can finish.
 */
package com.brametec.useek.activity.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.net.api.ApiClient;
import com.brametec.useek.net.api.UKURL;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

public class UKAccountboundActivity extends UKBaseActivity implements
		OnClickListener {
	static String TAG="==UKAccountboundActivity";
	Context context = this;

	private TextView phoneIcon;
	private TextView phoneText;
	private View phoneLayout;
	private TextView wechatIcon;
	private TextView wechatText;
	private View wechatLayout;
	private TextView qqIcon;
	private TextView qqText;
	private View qqLayout;
	private TextView sinaIcon;
	private TextView sinaText;
	private View sinaLayout;
	private TextView alipayIcon;
	private TextView alipayText;
	private View alipayLayout;
	/**
	 * One service instance, keyed "com.umeng.share", holds the SSO config used by authorize,
	 * fetchPlatformInfo and onActivityResult.
	 */
	private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Package-visible values that uploadSinaBinding sends as they stand.
	 */
	String weiboUid;
	String weiboToken;
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_accountbound);
		initViews();
	    // Must follow initViews, since the update writes to the views found there.
	    updateBindings();
		initData();
	}

	public void initTitle() {
		TitleBar titleBar = new TitleBar(UKAccountboundActivity.this);
		titleBar.titleText.setText(getString(R.string.setting_accountbound));
	}

	private void initViews() {
		initTitle();
		phoneLayout=findViewById(R.id.bound_phone_ll);
		phoneIcon = (TextView) findViewById(R.id.bound_phone_img);
		phoneText = (TextView) findViewById(R.id.bound_phone_txt);
		sinaLayout=findViewById(R.id.bound_sina_ll);
		sinaIcon = (TextView) findViewById(R.id.bound_sina_img);
		sinaText = (TextView) findViewById(R.id.bound_sina_txt);
		wechatLayout=findViewById(R.id.bound_wechat_ll);
		wechatIcon = (TextView) findViewById(R.id.bound_wechat_img);
		wechatText = (TextView) findViewById(R.id.bound_wechat_txt);
		qqLayout=findViewById(R.id.bound_qq_ll);
		qqIcon = (TextView) findViewById(R.id.bound_qq_img);
		qqText = (TextView) findViewById(R.id.bound_qq_txt);
		alipayLayout=findViewById(R.id.bound_alipay_ll);
		alipayIcon = (TextView) findViewById(R.id.bound_alipay_img);
		alipayText = (TextView) findViewById(R.id.bound_alipay_txt);
	}
	
	final void updateBindings() {
		// With no user info, no row gets a listener, so neither phone nor Sina can be tapped.
		if (UKURL.mUserInfo != null) {
			updateBindingViews();
		}
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bound_phone_ll:
			Intent intent=new Intent(context, UKBoundPhoneActivity.class);
			startActivity(intent);
			break;
		// Matches the Sina text view, since that view, not its row, is what gets the listener.
		case R.id.bound_sina_txt:
			// The SSO handler and callback URL are set on every tap, before authorize starts
			// OAuth.
			socialService.getConfig().setSsoHandler(new SinaSsoHandler());
			socialService.getConfig().setSinaCallbackUrl("http://callback-host.example/callback.php");
			authorize(SHARE_MEDIA.SINA);
			break;
		}
	}

	private void updateBindingViews() {
			// A bound phone row shows the number and gets no listener; only an empty mobile makes
			// the row open UKBoundPhoneActivity.
			if (!TextUtils.isEmpty(UKURL.mUserInfo.mobile)) {
				phoneText.setText(UKURL.mUserInfo.mobile);
				phoneText.setBackgroundDrawable(null);
				phoneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.member_icon_phone));
			}else {
				phoneLayout.setOnClickListener(this);
			}
			// This local shadows the weiboToken field. Sina state comes from the "user"
			// preferences file (mode 0, private), not from mUserInfo.
			String weiboToken = getSharedPreferences("user", 0).getString("weibo_token",null);
			if (!TextUtils.isEmpty(weiboToken)) {
				sinaText.setText("已绑定");
				// An alpha of 128 out of 255 draws the background at half opacity, and the view is
				// made unclickable to mark it as bound.
				sinaText.getBackground().setAlpha(128);
				sinaText.setFocusable(false);
				sinaText.setClickable(false);
				sinaIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.member_icon_sina));
			}else {
				sinaText.setOnClickListener(this);
			}
		}
	
	/**
	 * 新浪授权登陆
	 * 
	 * @param share_media
	 */
	private void authorize(final SHARE_MEDIA share_media) {
		socialService.doOauthVerify(context, share_media, new LoginCallback(this));
	}   
	
	/** 获取用户信息的接口 */
	final void fetchPlatformInfo(SHARE_MEDIA share_media) {
		socialService.getPlatformInfo(context, share_media, new PlatformInfoCallback(this));

	}
	
	protected void uploadSinaBinding() {
		RequestParams requestParams = UKURL.geturlParamsList(context);
		requestParams.put("weibo_uid", weiboUid);
		requestParams.put("weibo_token", weiboToken);
		// Applied after both Weibo keys are added; the returned params replace the originals.
		requestParams = UKURL.getSorturlParams(requestParams);
		String url = UKURL.getUKCompileMyselfUrl();
		LogUtil.debug(TAG, "updateUserSina.url=="+url);
		ApiClient.postJsonInfo(context, url, requestParams, new OauthCallback(this));
	}
	
	/**
	 * 第三方授权登录回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handlers are looked up by request code, so results from other requests return null and
		// are skipped.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
}
