package com.brametec.useek.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brametec.useek.R;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.TitleBar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * U钻商城: 打开 extra "url" 的积分商城网页。网页通过 JS 接口 duiba_app 传来分享内容 (shareInfo)
 * 或要求登录 (login); 登录和分享交给静态的 creditsListener (没有设置时用本页的 ShopListener)。
 */
public class CreditActivity extends UKBaseActivity {

	/** 商城网页要求登录或分享时的回调, 由打开商城的一方设置。 */
	public interface CreditsListener {
		void onLoginClick(WebView webView, String currentUrl);

		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle,
				String shareSubtitle);
	}

	public static CreditsListener creditsListener;

	/** The app's own listener: the shop page's login goes to the app's login screen. */
	static class ShopListener implements CreditsListener {
		public void onLoginClick(WebView webView, String currentUrl) {
			BannerNavigator.redirectToLoginIfNeeded(webView.getContext());
		}

		public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle,
				String shareSubtitle) {
			// initShare has already shown the share sheet.
		}
	}

	WebView mWebView;
	View mShare;
	TitleBar titleBar;
	String shareUrl;
	String shareThumbnail;
	String shareTitle;
	String shareSubtitle;

	private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (creditsListener == null) {
			creditsListener = new ShopListener();
		}
		setContentView(R.layout.web_view);
		titleBar = new TitleBar(this);
		titleBar.leftButton.setOnClickListener(new CreditBackClickListener(this));
		// 分享按钮在网页传来分享内容后才显示
		titleBar.rightButton.setText("分享");
		titleBar.rightButton.setOnClickListener(new CreditShareClickListener(this));
		mShare = titleBar.rightButton;
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new CreditJsBridge(this), "duiba_app");
		mWebView.setWebChromeClient(new CreditChromeClient(this));
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到商城时刷新网页上的积分
		mWebView.evaluateJavascript("if(window.duiba_app_refresh){duiba_app_refresh();}",
				new CreditRefreshCallback(this));
	}

	void setShareInfo(String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
		this.shareUrl = shareUrl;
		this.shareThumbnail = shareThumbnail;
		this.shareTitle = shareTitle;
		this.shareSubtitle = shareSubtitle;
	}

	/** 弹出分享礼品的面板 */
	void initShare(int role) {
		String[] nameList = { "微信好友", "微信朋友圈", "新浪微博", "QQ好友", "QQ空间" };
		int[] nameImage = { R.drawable.common_share_weixin_select, R.drawable.common_share_weixinquan_select,
				R.drawable.common_share_sina_select, R.drawable.common_share_qq_select,
				R.drawable.common_share_qzone_select };
		DialogUtils.showGiftShareDialog(this, shareUrl, shareSubtitle, shareTitle, shareThumbnail, shareService,
				ShareHelper.createPlatformMap(), nameList, nameImage, role);
	}

	void onBackClick() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	void onReceivedTitle(WebView webView, String title) {
		titleBar.titleText.setText(title);
	}
}
