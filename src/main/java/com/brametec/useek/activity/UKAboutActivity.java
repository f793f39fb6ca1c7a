/*
 * Builds the About screen. It sets the title, shows the installed version name and makes five rows
 * clickable, all handled by one onClick. Three rows open UKWebViewActivity with "url" and
 * "mUrlTitle" extras, one opens UKAboutWechatActivity, and the last hands a fixed web address to
 * whichever app handles ACTION_VIEW.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.TitleBar;

public class UKAboutActivity extends UKBaseActivity implements
		View.OnClickListener {
	
	private static String TAG = "==UKAboutActivity";
	
	private Context context = this;
	
	private View disclaimerLayout;
	private View websiteLayout;	
	private View weiboLayout;
	private View wechatLayout;
	private View qqGroupLayout;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.uk_activity_about);

		// 初始化控件
		initViews();

		// 初始化数据
		initData();

		// 点击监听器
		setListeners();

	}
	
	public void updateTitle() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleText.setText(getString(R.string.about_title));
    }

	private void initViews() {
		updateTitle();

		disclaimerLayout = findViewById(R.id.about_disclaimer_ly);
		websiteLayout = findViewById(R.id.about_website_ly);
		weiboLayout = findViewById(R.id.about_weibosite_ly);
		wechatLayout = findViewById(R.id.about_wechat_ly);
		qqGroupLayout = findViewById(R.id.about_qqgroup_ly);
        versionText=(TextView)findViewById(R.id.about_versionname_tv);
        // The version label is filled once here from AppUtils and is not updated again while the
        // screen is open.
        versionText.setText("当前版本："+AppUtils.getVersionName(this));

	}

	private void initData() {
	}

	/**
	 * Must run after initViews, because it uses the row views that initViews looks up; run
	 * earlier, those fields are still null and this throws.
	 */
	private void setListeners() {
		disclaimerLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		qqGroupLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_disclaimer_ly:
			// intent is declared in this case, and in Java that scope covers the later cases, so
			// they reassign it instead of declaring their own.
			Intent intent = new Intent(context, UKWebViewActivity.class);
			intent.putExtra("url", ApiUrls.getUKAgreementUrl());
			intent.putExtra("mUrlTitle","用户协议");
	 		startActivity(intent);
		  break;
		case R.id.about_website_ly:
			intent = new Intent(context, UKWebViewActivity.class);
			intent.putExtra("url", ApiUrls.HOST);
			intent.putExtra("mUrlTitle", "官网");
	 		startActivity(intent);
			break;
		case R.id.about_weibosite_ly:
			intent = new Intent(context, UKWebViewActivity.class);
			intent.putExtra("url", ApiUrls.UK_WEIBO_URL);
			intent.putExtra("mUrlTitle", "官方微博");
	 		startActivity(intent);
			break;
		case R.id.about_wechat_ly: //关注微信
	 		startActivity(new Intent(context, UKAboutWechatActivity.class));
			break;
		case R.id.about_qqgroup_ly: //关注QQ组
			// Unlike the other rows, this leaves the app through an implicit intent; if no
			// installed app can open it, startActivity throws ActivityNotFoundException.
			Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://jq.qq.com/?_wv=1027&k=feK2m7"));  
			context.startActivity(qqIntent);	
			break;
		default:
			break;
		}
	}



}
