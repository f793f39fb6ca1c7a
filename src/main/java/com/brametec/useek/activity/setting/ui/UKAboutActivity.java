/*
 * Shows the app version and five links. Three rows open UKWebViewActivity with a "url" and a
 * "mUrlTitle" extra, the WeChat row opens UKAboutWechatActivity, and the QQ group row hands a
 * fixed link to whichever app the system resolves for ACTION_VIEW. onCreate runs initViews, the
 * empty initData and bindListeners in that order, because bindListeners attaches this activity as
 * click listener to the views that initViews looks up.
 */
package com.brametec.useek.activity.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.activity.UKWebViewActivity;
import com.brametec.useek.net.api.UKURL;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.TitleBar;

/**
 * 关于界面
 * @ClassName: UKAboutActivity
 */
public class UKAboutActivity extends UKBaseActivity implements OnClickListener {

	private static String TAG = "==UKAboutActivity";
	
	/**
	 * Refers to this activity and serves as the Context for every Intent below.
	 */
	private Context context = this;
	private View disclaimerLayout; // 免责声明
	private View websiteLayout;	   // 官方网站
	private View weiboLayout;	   // 官方微博
	private View wechatLayout;	   // 微信公众号
	private View qqGroupLayout;	   // QQ交流群
	
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_about);
		
		initViews();
		initData();
		bindListeners();
	}

	public void initTitle() {
		TitleBar titleBar = new TitleBar(UKAboutActivity.this);
		titleBar.titleText.setText(getString(R.string.about_title));
	}
	
	private void initViews() {
		initTitle();
		disclaimerLayout = findViewById(R.id.about_disclaimer_ly);
		websiteLayout = findViewById(R.id.about_website_ly);
		weiboLayout = findViewById(R.id.about_weibosite_ly);
		wechatLayout = findViewById(R.id.about_wechat_ly);
		qqGroupLayout = findViewById(R.id.about_qqgroup_ly);
		
		versionText = (TextView)findViewById(R.id.about_versionname_tv);
		// Shown with a fixed prefix before the version name read by AppUtils.getVersionName.
		versionText.setText("当前版本：" + AppUtils.getVersionName(this));
	}
	
	private void initData() {
		
	}

	private void bindListeners() {
		disclaimerLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		qqGroupLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_disclaimer_ly: {		// 用户协议
			Intent intent = new Intent();
			intent.setClass(context, UKWebViewActivity.class);  
			// The agreement page URL comes from UKURL.getUKAgreementUrl, and the page is titled
			// "用户协议".
			String url = UKURL.getUKAgreementUrl();
			intent.putExtra("url", url);
			intent.putExtra("mUrlTitle", "用户协议");
			startActivity(intent);
			break;
		}
		
		case R.id.about_website_ly: {			// 官方网站
			Intent intent = new Intent();
			intent.setClass(context, UKWebViewActivity.class);  
			// The site link is UKURL.HOST itself, with no path added.
			String url = UKURL.HOST;
			intent.putExtra("url", url);
			intent.putExtra("mUrlTitle", "官网");
			startActivity(intent);
			break;
		}
		
		case R.id.about_weibosite_ly: {			// 官方微博
			Intent intent = new Intent();
			intent.setClass(context, UKWebViewActivity.class);  
			String url = UKURL.UK_WEIBO_URL;
			intent.putExtra("url", url);
			intent.putExtra("mUrlTitle", "官方微博");
			startActivity(intent);
			break;
		}
		
		case R.id.about_wechat_ly: {			// 官方公众号
			Intent intent = new Intent(context, UKAboutWechatActivity.class);
			startActivity(intent);
			break;
		}
		
		case R.id.about_qqgroup_ly: {			// 官方QQ群
			// This link leaves the app: ACTION_VIEW lets the system choose the handler instead of
			// using UKWebViewActivity.
			Intent intent = new Intent(Intent.ACTION_VIEW);  
            intent.setData(Uri  
                    .parse("http://jq.qq.com/?_wv=1027&k=feK2m7"));  
            context.startActivity(intent);  
			
			break;
		}
		
		}
	}
}
