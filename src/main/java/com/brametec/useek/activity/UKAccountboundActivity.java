/*
 * Shows which accounts are bound to the signed-in user and starts binding for the unbound ones.
 * Bind state comes from the static ApiUrls.mUserInfo and ApiUrls.mSinaFlag. Click listeners go
 * only on rows that are still unbound, so bound rows stay inert. The phone row opens
 * UKBoundPhoneActivity, while SINA binding runs an OAuth request whose result is routed back
 * through onActivityResult to the SSO handler. uploadSinaBinding posts weiboUid and weiboToken,
 * which must be set before the call.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

public class UKAccountboundActivity extends UKBaseActivity implements
		View.OnClickListener {
	
	static String TAG = "==UKAccountboundActivity";
	
	Context context = this;
	
	private View phoneLayout;
	private View sinaLayout;	
	private View wechatLayout;
	private View qqLayout;
	private View alipayLayout;
	
	private TextView phoneImage;
	private TextView phoneText;
	private TextView sinaImage;
	private TextView sinaText;	
	private TextView wechatImage;
	private TextView wechatText;
	private TextView qqImage;
	private TextView qqText;
	private TextView alipayImage;
	private TextView alipayText;
	
	/**
	 * One service instance shared by onClick, bindSina and onActivityResult, so the SSO handler
	 * set on its config is the one found when the result arrives.
	 */
	private UMSocialService mSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	String weiboUid;
	String weiboToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.uk_activity_accountbound);

		initViews();
		loadBindState();
		initData();

	}

	public void updateTitle() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.setting_accountbound));
	}

	private void initViews() {
		updateTitle();

		phoneLayout = findViewById(R.id.bound_phone_ll);
		phoneImage = (TextView) findViewById(R.id.bound_phone_img);
		phoneText = (TextView) findViewById(R.id.bound_phone_txt);
		
		sinaLayout = findViewById(R.id.bound_sina_ll);
		sinaImage = (TextView) findViewById(R.id.bound_sina_img);
		sinaText = (TextView) findViewById(R.id.bound_sina_txt);
		
		wechatLayout = findViewById(R.id.bound_wechat_ll);
		wechatImage = (TextView) findViewById(R.id.bound_wechat_img);
		wechatText = (TextView) findViewById(R.id.bound_wechat_txt);
		
		qqLayout = findViewById(R.id.bound_qq_ll);
		qqImage = (TextView) findViewById(R.id.bound_qq_img);
		qqText = (TextView) findViewById(R.id.bound_qq_txt);
		
		alipayLayout = findViewById(R.id.bound_alipay_ll);
		alipayImage = (TextView) findViewById(R.id.bound_alipay_img);
		alipayText = (TextView) findViewById(R.id.bound_alipay_txt);

	}
	
	/**
	 * With no user info nothing is shown and no click listener is attached, so neither the phone
	 * row nor the SINA row responds.
	 */
	final void loadBindState() {
	    if(ApiUrls.mUserInfo!=null)
	      showBindState();
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bound_phone_ll:
			startActivity(new Intent(context, UKBoundPhoneActivity.class));
			break;
        // The SINA listener sits on the text view, not its layout, so only this id matches; the
        // SSO handler and callback URL are set again before each authorisation request.
        case R.id.bound_sina_txt:
            mSocialService.getConfig().setSsoHandler(new SinaSsoHandler());
            mSocialService.getConfig().setSinaCallbackUrl("http://app.example/callback.php");
            bindSina(SHARE_MEDIA.SINA);
            break;
		default:
			break;
		}
	}

	private void showBindState() {
		// 电话绑定
		if (!TextUtils.isEmpty(ApiUrls.mUserInfo.mobile)) {
			phoneText.setText(ApiUrls.mUserInfo.mobile);
			phoneText.setBackgroundDrawable(null);
			phoneImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.member_icon_phone));
		} else {
			phoneLayout.setOnClickListener(this);
		}
		//新浪绑定
		if (ApiUrls.mSinaFlag == 1) {// 更改绑定的透明度
			sinaText.setText("已绑定");
			// 0-255，透明度
			sinaText.getBackground().setAlpha(128);
			sinaText.setFocusable(false);// 设置为不可编辑状态
			sinaText.setClickable(false);
			sinaImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.member_icon_sina));
		} else {
			sinaText.setOnClickListener(this);
		}
	}
	
	//新浪微博认证
	private void bindSina(SHARE_MEDIA platform) {
        mSocialService.doOauthVerify(context, platform,
                new WeiboAuthListener(this));
    }
	
	protected void uploadSinaBinding() {
		RequestParams requestParams = ApiUrls.geturlParamsList(context);
		requestParams.put("weibo_uid", weiboUid);
		requestParams.put("weibo_token", weiboToken);
		// Sorting runs after weibo_uid and weibo_token are added, so both pass through
		// getSorturlParams together with the base parameters.
		requestParams = ApiUrls.getSorturlParams(requestParams);
		String url=  ApiUrls.getUKCompileMyselfUrl();
		LogUtils.info(TAG, "updateUserSina.url==" + url);
		JsonHttpClient.postJsonInfo(context, url, requestParams, new UpdateSinaCallback(this));
		
	}
	
	//先回调activity方法，再执行认证回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mSocialService.getConfig().getSsoHandler(requestCode) ;
		// A null handler means the result belongs to some other request, and it is ignored here.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
