/*
 * Loads a payment web page for one task receive record and reports the outcome back to the caller.
 * onCreate reads the task id, receive id and record from the intent, builds a signed query
 * appended to the epay URL, and configures the WebView. It also registers this activity as the
 * PayManager.PayCallback through WXPayEntryActivity. The web clients and PayResultCallback are
 * given this activity; createBill posts a payment choice and fee, and onPayResult finishes with a
 * result code equal to the payment type on success.
 */
package com.brametec.useek.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.pay.PayManager;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.wxapi.WXPayEntryActivity;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class UKEPayActivity extends UKBaseActivity implements PayManager.PayCallback{

	final String tag = UKEPayActivity.class.getSimpleName();
	
	private WebView webView;
	
	private String taskId = null;
	private String receiveId = null;
	private String payUrl = null;
	
	TaskReceiveList.TaskReceiveRecord  receiveInfo = null;

	// 选择支付的方式
    Map<String, String> paymentParams = new HashMap<String, String>();

	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.uk_epay);
		initData();
		setupTitle();
	}
	
	private void setupTitle(){
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText("支付");
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		webView = (WebView) findViewById(R.id.webView1);
		
		Intent intent = getIntent();
		taskId = intent.getStringExtra("taskid");
		receiveId = intent.getStringExtra("receiveid");
		receiveInfo = (TaskReceiveList.TaskReceiveRecord) getIntent().getSerializableExtra("recinfo");
		
		// When either id is missing, payUrl stays null; configWebView still runs, but loadUrl
		// skips a null URL.
		if (taskId == null || receiveId == null) {
			ToastUtils.showLongText(UKEPayActivity.this, getString(R.string.data_error));
			finish();
		}else{
			RequestParams params = ApiUrls.geturlParamsList(this);
			params.put("task_id", taskId);
			params.put("receive_id", receiveId);
			RequestParams list = ApiUrls.getSorturlParams(params);
			// The signed parameters, in RequestParams' string form, are appended directly to the
			// epay base URL.
			payUrl = ApiUrls.getEpayUrl()+list.toString();
		}
		configWebView();
		
		WXPayEntryActivity.setPayCallback(this);// 注册支付结果回调
	}
	

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void configWebView(){
		//需要在webView.loadUrl方法前面
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// A wide viewport with overview mode fits the page to the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		// 设置出现缩放工具
		webSetting.setBuiltInZoomControls(true);
		webSetting.setLoadWithOverviewMode(true);
		webView.setBackgroundColor(Color.WHITE);
		loadUrl(payUrl);
	}
	
	/**
	 * 支付
	 */
	public void createBill(Map<String, String> payOptions){
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("payment", payOptions.get("payment")); 
		params.put("fee", payOptions.get("fee"));
		RequestParams list = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo( this , ApiUrls.getBillUrl(), list, new PayResultCallback(this));
	}
	
	
	/**
	 * Returns only the common request parameters, passed through the same signing step as the
	 * other requests.
	 */
	private RequestParams buildSignedParams() {
		final RequestParams paramsList = ApiUrls.geturlParamsList(this);
		final RequestParams data = ApiUrls.getSorturlParams(paramsList);
		return data;
	}
	
	private void loadUrl(String url){
		try {
			if (url != null) {
				webView.loadUrl(url);
			} 
		} catch (Exception e) {
			LogUtils.info(tag, "loadWeb error msg="+ e.getMessage());
		}
	}

	/**
	 * Type 0 and type 1 each finish with setResult equal to the type, so the caller can tell them
	 * apart. On success the result intent carries status and recinfo. A pending type-0 status only
	 * shows a toast and keeps the page open, and any other type is ignored.
	 */
	@Override
	public void onPayResult(int type, String status) {
		if(type == 0){//支付宝
			if (TextUtils.equals(status, "9000")) {
				Toast.makeText(UKEPayActivity.this, "支付成功", 0).show();
				Intent intent = new Intent();
				intent.putExtra("status", status);
				intent.putExtra("recinfo", receiveInfo);
				setResult(0, intent);
				finish();
			} else if (TextUtils.equals(status, "8000")) {
				Toast.makeText(UKEPayActivity.this, "支付结果确认中",
						0).show();

			} else {
				// 9000--代表支付成功， 8000--代表支付结果确认中，其余为支付失败
				Toast.makeText(UKEPayActivity.this, "支付失败", 0).show();
			}
		}else if(type == 1){//微信
			// For type 1, only status "0" counts as success; anything else shows a failure toast
			// and keeps the page open.
			if(TextUtils.equals(status, "0")){
				ToastUtils.showLongText(UKEPayActivity.this, "支付成功");
				Intent intent = new Intent();
				intent.putExtra("status", status);
				intent.putExtra("recinfo", receiveInfo);
				setResult(1, intent);
				finish();
			}else{
				ToastUtils.showLongText(UKEPayActivity.this, "支付失败");
			}
		}
		
	}
}
