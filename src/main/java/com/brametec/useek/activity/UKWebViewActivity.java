package com.brametec.useek.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brametec.useek.R;
import com.brametec.useek.widget.TitleBar;

/**
 * 内嵌网页: 打开 extra "url" 的网页, 标题为 extra "mUrlTitle"; 返回键先在网页内后退。
 */
public class UKWebViewActivity extends UKBaseActivity {

	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getIntent().getStringExtra("mUrlTitle"));
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.setOnKeyListener(new WebViewBackKeyListener(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
